/*
 * Builds the ready-to-start animators that the template views use: a scale pulse, two entrance
 * effects, a horizontal sweep for FadingImageView and an alpha blink for MaskView. Each factory
 * only configures an animator on the given view and returns it, so the caller decides when to
 * start, repeat or cancel it. The two entrance animators share showOnStart, which makes the view
 * visible only when the animation really starts. A view can therefore stay GONE or INVISIBLE until
 * its entrance begins.
 */
package com.ixtavio.mobad.template.cmn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Animators shared by the template views.
 */
public class AnimationUtils {

    /** One soft scale pulse: 1 -> 1.05 -> 1 in 800 ms. */
    public static Animator createPulseAnimator(View view) {
        // Both scale holders run on one animator, so X and Y stay in step and the view keeps its
        // proportions through the pulse.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1f));
        animator.setDuration(800);
        return animator;
    }

    /** Shows the view, then fades it in while it rises into place (400 ms). */
    public static Animator createEnterAnimator(View view) {
        // The rise distance is 40 dp in pixels; at density 3 the view starts 120 px below its
        // place and ends at translationY 0.
        float offset = 40 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("translationY", offset, 0f));
        animator.setDuration(400);
        // Without this listener, a view left hidden by the caller would animate without ever being
        // seen.
        animator.addListener(showOnStart(view));
        return animator;
    }

    /** Sweeps the fading image once across its fade width and back (1200 ms). */
    public static Animator createFadingAnimator(FadingImageView view) {
        // The sweep reads fadeWidth once, when the animator is built, so set it first; with a
        // width of 100 the view moves -100 → 100 → -100, and with 0 it does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                -view.getFadeWidth(), view.getFadeWidth(), -view.getFadeWidth());
        animator.setDuration(1200);
        return animator;
    }

    /** Lets the mask blink twice (alpha 1 -> 0.4 -> 1), 1000 ms. */
    public static Animator createMaskAnimator(MaskView view) {
        // With four equal legs over 1000 ms, each change between 1 and 0.4 takes 250 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f, 1f, 0.4f, 1f);
        animator.setDuration(1000);
        return animator;
    }

    /** Shows the view and fades it in while it grows from 0.8 (300 ms). */
    public static Animator createAppearAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f));
        // An AnimatorSet's duration is applied to every child, so all three changes take 300 ms
        // and end together.
        set.setDuration(300);
        set.addListener(showOnStart(view));
        return set;
    }

    /**
     * The listener captures the view and sets it VISIBLE when the animation starts, not when the
     * animator is built.
     */
    private static AnimatorListenerAdapter showOnStart(final View view) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        };
    }
}
