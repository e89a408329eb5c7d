/*
 * A plain RelativeLayout subclass with no added behaviour.
 */
package com.ixtavio.mobad.template.cmn.baseview;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseRelativeLayout extends RelativeLayout {
    public BaseRelativeLayout(Context context) {
        super(context);
    }
}
