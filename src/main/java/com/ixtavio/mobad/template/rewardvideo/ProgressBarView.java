/*
 * Uses the platform horizontal progress style, with the video length as the bar's maximum.
 */
package com.ixtavio.mobad.template.rewardvideo;

import android.content.Context;
import android.widget.ProgressBar;

import com.ixtavio.mobad.common.FeedAdData;

/**
 * Horizontal bar counting the video's seconds.
 */
public class ProgressBarView extends ProgressBar {
    public ProgressBarView(Context context, FeedAdData adData, int videoDurationSeconds) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        // Clamped to at least 1, so a duration of 0 or below still gives a valid maximum of 1.
        setMax(Math.max(1, videoDurationSeconds));
    }
}
