// Stand-in for the Baidu ad SDK: only the members this app calls; not the real library.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain full-screen/interstitial ad. load finds an ad only through {@link BdStubFill#LEVEL};
 * show reports the exposure, the rest is driven by whoever holds {@link #loadListener}.
 */
public class ExpressInterstitialAd {
    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADPrivacyClose();
    }

    public final String posId;
    public final Map<String, Object> adData = new HashMap<>();
    public String ecpmLevel = "";
    public boolean ready;
    public ExpressInterstitialListener loadListener;
    public InterAdDownloadWindowListener downloadListener;
    public String winPrice;
    public String lossPrice;
    public String lossReason;

    public ExpressInterstitialAd(Context context, String posId) {
        this.posId = posId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        loadListener = listener;
    }

    public void setDownloadListener(InterAdDownloadWindowListener listener) {
        downloadListener = listener;
    }

    public void load() {
        String level = BdStubFill.LEVEL.remove(posId);
        BdStubFill.post(() -> {
            if (loadListener == null) return;
            if (level == null) {
                loadListener.onNoAd(3040, "no ad");
                return;
            }
            ecpmLevel = level;
            ready = true;
            loadListener.onADLoaded();
            loadListener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready && loadListener != null) BdStubFill.post(loadListener::onADExposed);
    }

    public void show(android.app.Activity activity) {
        show();
    }

    public Object getAdDataForKey(String key) {
        return adData.get(key);
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void biddingSuccess(String price) {
        winPrice = price;
    }

    public void biddingFail(String price, String reason) {
        lossPrice = price;
        lossReason = reason;
    }

    public void destroy() {
        ready = false;
    }
}
