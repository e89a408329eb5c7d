/*
 * Holds one static Handler bound to the main Looper, so code on any thread can post, delay or
 * remove work that runs on the main thread.
 */
package com.ixtavio.mobad.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static final Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static final void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static final void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static final void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from other threads it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        handler.post(runnable);
    }
}
