/*
 * An ImageView that reports clicks made without a touch through a per-view
 * BaseTouchListener.Tracker.
 */
package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class BaseImageView extends ImageView {
    private final BaseTouchListener.Tracker tracker = new BaseTouchListener.Tracker();

    public BaseImageView(Context context) {
        super(context);
    }

    public void setBaseTouchListener(BaseTouchListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is recorded before super handles it, so the down is already counted when the
        // click that follows it arrives.
        tracker.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The tracker is told before super runs the click listener.
        tracker.onClick(this);
        return super.performClick();
    }
}
