/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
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
