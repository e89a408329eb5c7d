/*
 * Supplies the main-thread scheduler for network results, made by wrapping Handler.post as an
 * Executor, and a helper that subscribes with it.
 */
package com.velvidex.base.library.net.base

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

object RxUtil {
    /**
     * Created on first use. Each task is posted to the main looper's queue, so delivery happens
     * after the current main-thread message finishes.
     */
    private val mainScheduler by lazy {
        val handler = Handler(Looper.getMainLooper())
        Schedulers.from { handler.post(it) }
    }

    /**
     * Runs the request on the IO scheduler and delivers to the observer on the main thread.
     */
    fun <T> rx(observable: Observable<T>, observer: Observer<T>) {
        // The subscription's Disposable reaches only the observer's onSubscribe. rx returns
        // nothing the caller could use to cancel.
        observable.subscribeOn(Schedulers.io())
            .observeOn(mainScheduler)
            .subscribe(observer)
    }
}
