/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.util;

import android.util.Log;

/** Push log. */
public final class w {
    private static final String TAG = "VivoPush";

    private w() {
    }

    public static void e(String msg) {
        Log.d(TAG, msg);
    }

    public static void a(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void c(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }
}
