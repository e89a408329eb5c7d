/*
 * Provides the helper calls for template background animations. getAnimationName builds an asset
 * name, createView returns a translucent grey placeholder view, and the control methods are
 * no-ops, so callers can run the full create, pause, resume and release sequence on the
 * placeholder.
 */
package com.ixtavio.mobad.template.lottie;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Background animations of the templates. This build carries no animation player, so createView
 * gives a plain placeholder view in the animation's place and the controls do nothing.
 */
public class LottieHelper {

    /** Asset name of a template type's animation. */
    public static String getAnimationName(int templateType) {
        // Template type 3 gives "opos_mobad_template_3.json".
        return "opos_mobad_template_" + templateType + ".json";
    }

    public static View createView(Context context, String animationName) {
        View view = new View(context);
        // The animationName is not used; every call gives the same grey view, with alpha 102 of
        // 255 (about 40 percent).
        view.setBackgroundColor(Color.argb(102, 158, 158, 158));
        return view;
    }

    public static void pause(View view) {
    }

    public static void resume(View view) {
    }

    public static void release(View view) {
    }
}
