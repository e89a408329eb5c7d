/*
 * Gives Observables a shared threading setup: work subscribes on the io scheduler and results are
 * observed on the main thread.
 */
package com.meltezo.adv2.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class RxUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A main-thread scheduler that posts every task to a main-looper Handler, so each emission
     * goes through the main message queue even when it starts on the main thread.
     */
    private static final Scheduler MAIN_SCHEDULER = Schedulers.from(MAIN::post);

    private RxUtil() {
    }

    /**
     * Works on an io thread, delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> schedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_SCHEDULER);
    }
}
