/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.restructure.request;

/** Answer of a request to the push core. */
public interface IPushRequestCallback<T> {
    void onSuccess(T result);

    void onError(int code);
}
