package com.vivo.push.restructure.request;

/** Answer of a request to the push core. */
public interface IPushRequestCallback<T> {
    void onSuccess(T result);

    void onError(int code);
}
