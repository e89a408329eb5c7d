/*
 * A thin wrapper over android.util.Log. The one-argument forms use the fixed tag, and
 * String.valueOf turns a null message into "null".
 */
package com.meltezo.adv2.helper;

import android.util.Log;

/**
 * Log of the ad SDK. enableDebug also turns on the debug-only dumps of the config.
 */
public final class ALog {
    private static final String TAG = "adSdk";
    /**
     * Public and mutable. None of the methods here read it, so every call logs.
     */
    public static boolean enableDebug = false;

    private ALog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg, Throwable t) {
        Log.d(TAG, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
