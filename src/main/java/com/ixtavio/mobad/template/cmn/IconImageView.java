/*
 * An ImageView subclass for template icons; RoundImageView extends it.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.ImageView;

/**
 * Icon image of a template.
 */
public class IconImageView extends ImageView {
    public IconImageView(Context context) {
        super(context);
    }
}
