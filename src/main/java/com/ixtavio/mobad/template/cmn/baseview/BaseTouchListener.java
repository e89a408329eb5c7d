/*
 * Defines the callback for clicks that come without a touch, plus the Tracker that base views use
 * to detect them. A view forwards every dispatched touch to onTouch and every performClick to
 * onClick. The tracker remembers whether a down came since the last click. Because each view owns
 * its tracker, the tracked state is never shared between views.
 */
package com.ixtavio.mobad.template.cmn.baseview;

import android.view.View;

/**
 * Told when a view gets a click that no touch led to (a synthetic, "mock" click). The click itself
 * still goes ahead; disAllowClick reports whether the view blocked it (base views never do).
 */
public interface BaseTouchListener {
    /** clickMockEvent value: a click arrived without a touch down on the view. */
    int CLICK_WITHOUT_TOUCH = 1;

    /**
     * clickMockEvent is always CLICK_WITHOUT_TOUCH when the call comes from Tracker, and
     * disAllowClick is always false.
     */
    void onMockEventIntercepted(View view, int clickMockEvent, boolean disAllowClick);

    /**
     * Shared by the base views: remembers a touch down and reports a click that came without one.
     */
    final class Tracker {
        private BaseTouchListener listener;
        private boolean touched;

        public void setListener(BaseTouchListener listener) {
            this.listener = listener;
        }

        public void onTouch(android.view.MotionEvent event) {
            // Only ACTION_DOWN sets the flag. A down that ends without a click keeps it set until
            // the next click.
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                touched = true;
            }
        }

        public void onClick(View view) {
            // With no listener the click goes unreported, but the flag is still reset below.
            if (!touched && listener != null) {
                listener.onMockEventIntercepted(view, CLICK_WITHOUT_TOUCH, false);
            }
            // Resetting after every click means each click needs its own down: a second
            // programmatic click after a tap is reported.
            touched = false;
        }
    }
}
