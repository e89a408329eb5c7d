/*
 * Turns RxJava's four-callback Observer into two callbacks for requests that give one answer.
 */
package com.meltezo.adv2.loader;

import com.meltezo.adv2.helper.ALog;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: the value goes to onSuccess, an error to onFailure. The subscription
 * joins the given CompositeDisposable, if any, so its owner can cancel it.
 */
public abstract class ResponseObserver<T> implements Observer<T> {
    private final CompositeDisposable disposables;

    public ResponseObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // With null disposables the subscription is not tracked by any owner.
        if (disposables != null) {
            disposables.add(d);
        }
    }

    @Override
    public void onNext(T t) {
        // Every emitted value reaches onSuccess, so a stream that emits twice calls it twice.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    /**
     * Completion does nothing, so a stream that completes without a value calls neither callback.
     */
    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    /**
     * The default only logs, so subclasses that must react to errors override it.
     */
    public void onFailure(Throwable e) {
        ALog.d("adSdk http fail", e);
    }
}
