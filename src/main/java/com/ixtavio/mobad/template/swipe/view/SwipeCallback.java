/*
 * Abstract touch-click listener that also serves as a clickable view and adds two swipe callbacks,
 * each given an array of touch points.
 */
package com.ixtavio.mobad.template.swipe.view;

import android.view.View;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.template.ClickableView;

public abstract class SwipeCallback extends TouchClickListener implements ClickableView {

    public abstract void onSwipe(int type, int[] touchPoints);
    
    public abstract void onSwipeTouch(View view, int[] touchPoints);
}
