/*
 * Converts between dp and px using the context's display density, rounding to the nearest whole
 * number, and detects a narrow screen by its smallest width.
 */
package com.ixtavio.cmn.an.ui.display;

import android.content.Context;

/**
 * dp/px conversions with the display density of the given context.
 */
public final class DensityUtil {
    private static final int COMPACT_WIDTH_DP = 360;

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // With density 2.75, 10 dp gives 27.5, which rounds to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // At density 2.75, 28 px gives 10.18, which rounds to 10 dp, so a round trip can differ
        // from the starting value.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** True on a narrow screen (smallest width under 360 dp). */
    public static boolean isCompactScreen(Context context) {
        // A smallest width of 320 dp counts as compact; exactly 360 dp does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp < COMPACT_WIDTH_DP;
    }
}
