// Stand-in for the Baidu ad SDK: only the members this app calls; not the real library.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onNoAd(int code, String message);

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onLpClosed();

    void onAdClose();

    void onAdFailed(int code, String message);

    void onAdCacheFailed();

    void onAdCacheSuccess();
}
