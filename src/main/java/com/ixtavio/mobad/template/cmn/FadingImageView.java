/*
 * An ImageView that stores the fade width and height; AnimationUtils.createFadingAnimator reads
 * the width to set how far the sweep travels.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image swept over a button; the fade size bounds the sweep.
 */
public class FadingImageView extends ImageView {
    private int fadeHeight;
    private int fadeWidth;

    public FadingImageView(Context context) {
        super(context);
    }

    public void setFadeHeight(int fadeHeight) {
        this.fadeHeight = fadeHeight;
    }

    /**
     * The value is in the same units as translationX (pixels), and the animator reads it only when
     * it is built.
     */
    public void setFadeWidth(int fadeWidth) {
        this.fadeWidth = fadeWidth;
    }

    public int getFadeWidth() {
        return fadeWidth;
    }
}
