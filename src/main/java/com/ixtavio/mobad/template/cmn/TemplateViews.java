/*
 * Helpers that build view parts shared by several templates.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;

/**
 * Shared template parts.
 */
public class TemplateViews {

    /**
     * Adds a close button to the parent and returns it: dark text on a light template, else white.
     */
    public static View attachCloseView(Context context, ViewGroup parent, boolean dark) {
        // The close button is a TextView that shows the close string from resources, centred.
        TextView close = new TextView(context);
        // A generated id lets sibling views in a RelativeLayout place themselves relative to the
        // button.
        close.setId(View.generateViewId());
        close.setText(R.string.opos_mobad_close);
        close.setGravity(Gravity.CENTER);
        close.setTextColor(dark ? Color.BLACK : Color.WHITE);
        // addView without layout params gives the button the parent's default layout params, so
        // the caller sizes and places it afterwards.
        parent.addView(close);
        return close;
    }
}
