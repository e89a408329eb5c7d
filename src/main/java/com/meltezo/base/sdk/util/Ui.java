/*
 * Reads the screen size in pixels from the system Resources, so the helpers need no Context.
 */
package com.meltezo.base.sdk.util;

import android.content.res.Resources;

public final class Ui {
    private Ui() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
