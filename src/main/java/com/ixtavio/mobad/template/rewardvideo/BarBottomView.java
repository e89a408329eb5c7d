/*
 * Creates a new view on each call. It fills the width, is 48 dp tall (rounded to pixels) and
 * carries bottom-aligned RelativeLayout params, so its parent must be a RelativeLayout.
 */
package com.ixtavio.mobad.template.rewardvideo;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Dark 48 dp strip at the bottom of the bar template.
 */
public class BarBottomView {
    public static View create(Context context) {
        View view = new View(context);
        view.setBackgroundColor(0xCC000000);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Math.round(48 * context.getResources().getDisplayMetrics().density));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(lp);
        return view;
    }
}
