/*
 * Loads one KS interstitial through the KS load manager and wraps it for the insert bidding code.
 * Failure is reported right away when the SDK is not ready or the posId is rejected. Otherwise the
 * first ad in the returned list becomes the entity and gets an interaction listener that forwards
 * to eventListener, before the load callback fires.
 */
package com.meltezo.adv2.model.insert;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

/**
 * KS interstitial. Loading starts in the constructor; the result goes to the callback,
 * show/click/close to the event listener.
 */
public class CAdDataKSInterstitical extends CAdBase<KsInterstitialAd> {
    private final AdCallBack<CAdData> adCallBack;

    public CAdDataKSInterstitical(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        super(null, config);
        this.adCallBack = adCallBack;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // getKsPosId converts the string posId; a negative result is rejected below.
        long posId = AdSdkUtils.getKsPosId(config.getPosId());
        // The early return leaves adEntity null, so this ad never becomes usable.
        if (loadManager == null || posId < 0) {
            if (adCallBack != null) adCallBack.onAdFail("adSdk ks:" + config.getAdType() + "  msg: sdk or posId invalid");
            return;
        }
        // Asks for exactly one ad for the scene.
        loadManager.loadInterstitialAd(new KsScene.Builder(posId).adNum(1).build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adCallBack != null) adCallBack.onAdFail("adSdk ks:" + config.getAdType() + "  msg:" + code + msg);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                // A null or empty list is turned into error code 0 with message "empty", so the
                // callback text ends in "msg:0empty".
                if (adList == null || adList.isEmpty()) {
                    onError(0, "empty");
                    return;
                }
                // Only the first ad of the list is used.
                adEntity = adList.get(0);
                // The interaction listener is attached before onAdLoad, so events from a show that
                // follows right away are forwarded.
                adEntity.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        eventListener.onAdShow();
                    }

                    @Override
                    public void onAdClicked() {
                        eventListener.onAdClick(null);
                    }

                    @Override
                    public void onAdClosed() {
                        eventListener.onAdClose();
                    }
                });
                if (adCallBack != null) adCallBack.onAdLoad(CAdDataKSInterstitical.this);
            }
        });
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // Needs the activity given at show time; adEntity is null unless loading succeeded.
        adEntity.showInterstitialAd(activity);
    }
}
