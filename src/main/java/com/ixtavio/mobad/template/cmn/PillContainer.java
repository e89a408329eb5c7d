/*
 * A LinearLayout that can be clipped to rounded corners through MaskView.RoundOutline.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.LinearLayout;

public class PillContainer extends LinearLayout {
    public PillContainer(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        MaskView.RoundOutline.clip(this, radius);
    }
}
