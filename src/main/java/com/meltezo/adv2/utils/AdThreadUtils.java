/*
 * Runs tasks either on one shared background thread or on the main thread.
 */
package com.meltezo.adv2.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdThreadUtils {
    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdThreadUtils() {
    }

    public static void runOnSingleThread(Runnable runnable) {
        SINGLE.execute(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        // Already on the main thread, the task runs at once, before this call returns; otherwise
        // it is queued behind the pending main-thread messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
