/*
 * Adds an optional swipe-up click on top of BreathTemplateView's click listener; only
 * supportSwipeUp equal to 1 enables it, and any other value keeps the parent's behaviour.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;

/**
 * {@link BreathTemplateView} that, when swipe-up is supported (1), also counts an upward swipe of 50 dp or more
 * on the whole view as a click.
 */
public class SlideUpBreathView extends BreathTemplateView {
    private final int supportSwipeUp;

    public SlideUpBreathView(Context context, AnimationType type, int supportSwipeUp) {
        super(context, type);
        this.supportSwipeUp = supportSwipeUp;
    }

    @Override
    public void setClickListener(final BaseTemplateView listener) {
        super.setClickListener(listener);
        if (supportSwipeUp != 1) {
            return;
        }
        // Replaces any touch listener on the root view; the new one forwards every touch to
        // listener.onTouch before it checks for the swipe.
        getView().setOnTouchListener(new SwipeUpClickListener(getView(), listener));
    }
}
