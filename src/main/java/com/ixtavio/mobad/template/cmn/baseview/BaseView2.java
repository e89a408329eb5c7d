/*
 * A RelativeLayout that reports clicks made without a touch through its own
 * BaseTouchListener.Tracker; MaskView and TipBarContainer extend it.
 */
package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BaseView2 extends RelativeLayout {
    private final BaseTouchListener.Tracker tracker = new BaseTouchListener.Tracker();

    public BaseView2(Context context) {
        super(context);
    }

    public void setBaseTouchListener(BaseTouchListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A down is recorded even when a child ends up handling the gesture, because the tracker
        // sees the event before it is dispatched to the children.
        tracker.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Only clicks on this container reach the tracker; clicks that a child handles itself are
        // not seen here.
        tracker.onClick(this);
        return super.performClick();
    }
}
