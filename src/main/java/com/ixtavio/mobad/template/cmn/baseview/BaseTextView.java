/*
 * A TextView that reports clicks made without a touch, using its own BaseTouchListener.Tracker
 * exactly as BaseImageView does.
 */
package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class BaseTextView extends TextView {
    private final BaseTouchListener.Tracker tracker = new BaseTouchListener.Tracker();

    public BaseTextView(Context context) {
        super(context);
    }

    /**
     * The attribute-based constructor uses the same tracking, since the tracker is created in the
     * field initializer.
     */
    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBaseTouchListener(BaseTouchListener listener) {
        tracker.setListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recording the down before super dispatches means that a click triggered by this same
        // touch sequence already finds it.
        tracker.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // performClick also runs for clicks not caused by a touch; in that case no down has been
        // recorded and the tracker reports it.
        tracker.onClick(this);
        return super.performClick();
    }
}
