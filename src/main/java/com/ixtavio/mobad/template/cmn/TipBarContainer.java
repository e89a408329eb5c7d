/*
 * A BaseView2 container, with click tracking, that holds a tip bar's icon and texts.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;

import com.ixtavio.mobad.template.cmn.baseview.BaseView2;

/**
 * Container of a tip bar's icon and texts.
 */
public class TipBarContainer extends BaseView2 {
    public TipBarContainer(Context context) {
        super(context);
    }
}
