/*
 * A RelativeLayout whose interception of touch events can be switched off, so that its children
 * always receive the gestures.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds an image pager; with scrolling disabled it never takes the touch from its children.
 */
public class CarouselLayout extends RelativeLayout {
    private boolean scrollEnabled = true;

    public CarouselLayout(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled the layout never intercepts; when it is enabled,
        // RelativeLayout's default decision applies.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
