/*
 * Small static helpers for templates; each does nothing when given a null argument.
 */
package com.ixtavio.mobad.template;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ixtavio.mobad.common.player.VideoPlayer;

public class TemplateUtil {

    /**
     * Medium-weight sans-serif, the text style shared by template labels.
     */
    public static void applyTextStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    public static void cancelAnimator(Animator animator) {
        if (animator != null) {
            // Listeners are removed before cancel, so cancelling does not fire their cancel and
            // end callbacks.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * False when the system animator scale is 0 (animations switched off).
     */
    public static boolean isAnimationSupported() {
        // ValueAnimator.areAnimatorsEnabled requires API level 26.
        return ValueAnimator.areAnimatorsEnabled();
    }

    /**
     * Forwards the mode to the player's setMode; a null player is ignored.
     */
    public static void setupPlayer(Context context, int mode, VideoPlayer player) {
        if (player != null) {
            player.setMode(mode);
        }
    }
}
