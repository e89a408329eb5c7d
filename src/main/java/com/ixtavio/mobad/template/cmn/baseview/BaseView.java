/*
 * A LinearLayout whose orientation is fixed to horizontal.
 */
package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Horizontal row whose children share its width by weight.
 */
public class BaseView extends LinearLayout {
    public BaseView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
