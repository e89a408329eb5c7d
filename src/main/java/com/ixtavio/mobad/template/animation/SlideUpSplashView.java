package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * {@link SplashTemplateView2} that, when swipe-up is supported (1), also counts an upward swipe of 50 dp or more
 * on the whole view as a click.
 */
public class SlideUpSplashView extends SplashTemplateView2 {
    private final int supportSwipeUp;
    private float downY;

    public SlideUpSplashView(Context context, AnimationType type, int supportSwipeUp) {
        super(context, type);
        this.supportSwipeUp = supportSwipeUp;
    }

    @Override
    public void setClickListener(final BaseTemplateView listener) {
        super.setClickListener(listener);
        if (supportSwipeUp != 1) {
            return;
        }
        final float slop = 50 * getView().getResources().getDisplayMetrics().density;
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.onTouch(v, event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downY - event.getY() >= slop) {
                    listener.onClick(v);
                }
                return true;
            }
        });
    }
}
