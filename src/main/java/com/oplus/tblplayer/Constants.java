/*
 * Builds the default user agent once, at class load, from the device's Android release string.
 */
package com.oplus.tblplayer;

import android.os.Build;

public final class Constants {
    public static final String DEFAULT_USER_AGENT = "TBLPlayer (Linux; Android " + Build.VERSION.RELEASE + ")";

    private Constants() {
    }
}
