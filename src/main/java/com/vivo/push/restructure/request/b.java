package com.vivo.push.restructure.request;

/** A request: its payload, who gets the answer and how long the answer may take (ms). */
public final class b<T> {
    final Object payload;
    final IPushRequestCallback<T> callback;
    final long timeoutMs;

    public b(Object payload, IPushRequestCallback<T> callback, long timeoutMs) {
        this.payload = payload;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    public Object a() {
        return payload;
    }
}
