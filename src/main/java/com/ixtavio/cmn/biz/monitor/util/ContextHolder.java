/*
 * Keeps one process-wide application context that reporters and helpers fall back on when given
 * none; setting null clears it.
 */
package com.ixtavio.cmn.biz.monitor.util;

import android.content.Context;

/**
 * @Desc 用于sdk自己存储Context
 */
public class ContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx != null ? ctx.getApplicationContext() : null;
    }
}
