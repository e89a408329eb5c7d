/*
 * An icon clipped to rounded corners once, at construction.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;

/**
 * Icon clipped to rounded corners of the given radius (px).
 */
public class RoundImageView extends IconImageView {
    public RoundImageView(Context context, int radius) {
        super(context);
        // The radius is fixed here, since the class has no setter to change it later.
        MaskView.RoundOutline.clip(this, radius);
    }
}
