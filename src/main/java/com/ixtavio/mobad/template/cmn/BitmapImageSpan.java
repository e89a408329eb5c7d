/*
 * Wraps a bitmap or drawable as an ImageSpan that sits vertically centred on its text line.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Inline image in text, vertically centred on the line.
 */
public class BitmapImageSpan extends ImageSpan {
    public BitmapImageSpan(Context context, Bitmap bitmap) {
        // ALIGN_CENTER is fixed in both constructors, so every span of this class is centred.
        super(context, bitmap, ALIGN_CENTER);
    }

    public BitmapImageSpan(Drawable drawable) {
        super(drawable, ALIGN_CENTER);
    }
}
