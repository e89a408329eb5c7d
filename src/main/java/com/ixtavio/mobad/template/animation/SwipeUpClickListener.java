/*
 * Records the y position at ACTION_DOWN and fires a click at ACTION_UP when the finger has risen
 * by at least slop.
 */
package com.ixtavio.mobad.template.animation;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the slide-up templates: passes every touch on to the template's listener and
 * counts an upward swipe of 50 dp or more as a click.
 */
final class SwipeUpClickListener implements View.OnTouchListener {
    private final BaseTemplateView listener;
    private final float slop;
    private float downY;

    SwipeUpClickListener(View view, BaseTemplateView listener) {
        this.listener = listener;
        // 50 dp converted to pixels once; at density 3.0 that is 150 px.
        this.slop = 50 * view.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        listener.onTouch(v, event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downY - event.getY() >= slop) {
            listener.onClick(v);
        }
        // Every event is consumed, so the view keeps receiving the gesture through ACTION_UP.
        return true;
    }
}
