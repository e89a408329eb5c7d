/*
 * Draws a solid-coloured view with a minimum height of 4 dp in pixels (8 px at density 2); its
 * width comes from the parent's layout params.
 */
package com.ixtavio.mobad.template.rewardvideo;

import android.content.Context;
import android.view.View;

import com.ixtavio.mobad.common.FeedAdData;

/**
 * Plain 4 dp blue bar, shown instead of the progress bar.
 */
public class SimpleBarView extends View {
    public SimpleBarView(Context context, FeedAdData adData) {
        super(context);
        setBackgroundColor(0xFF0066FF);
        setMinimumHeight(Math.round(4 * context.getResources().getDisplayMetrics().density));
    }
}
