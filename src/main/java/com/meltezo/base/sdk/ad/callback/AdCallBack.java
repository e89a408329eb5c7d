/*
 * Generic load callback that delivers either the loaded ad or a failure message.
 */
package com.meltezo.base.sdk.ad.callback;

/**
 * Result of an ad load: exactly one of the two methods is called per request.
 */
public interface AdCallBack<T> {
    void onAdLoad(T ad);

    void onAdFail(String msg);
}
