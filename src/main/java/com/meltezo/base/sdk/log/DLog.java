/*
 * Static wrappers over android.util.Log under one fixed tag, formatting messages with
 * String.format.
 */
package com.meltezo.base.sdk.log;

import android.util.Log;

/**
 * Debug log with printf-style arguments.
 */
public final class DLog {
    private static final String TAG = "DLog";

    private DLog() {
    }

    public static void d(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void e(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }

    public static void e(Throwable t, String fmt, Object... args) {
        Log.e(TAG, format(fmt, args), t);
    }

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }

    private static String format(String fmt, Object... args) {
        // Without arguments the text is logged as it is, so a % in a plain message is not parsed,
        // and a null fmt prints "null". With arguments, ("id=%d", 7) gives "id=7".
        return args == null || args.length == 0 ? String.valueOf(fmt) : String.format(fmt, args);
    }
}
