/*
 * TT interstitial wrapper that starts its load as soon as it is built. When the ad loads, the
 * wrapper stores it in adEntity, connects its show, click and close events to eventListener, and
 * passes itself to the callback. renderScreen shows the ad, so it may only be called after
 * onAdLoad; before that adEntity is null.
 */
package com.meltezo.adv2.model;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * TT interstitial (full-screen video). Loading starts in the constructor; the result goes to the
 * callback, show/click/close to the event listener.
 */
public class CAdDataTTInteraction extends CAdBase<TTFullScreenVideoAd> {
    private final AdCallBack<CAdData> adCallBack;

    public CAdDataTTInteraction(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        // No entity yet: adEntity is set only when the load succeeds.
        super(null, config);
        this.adCallBack = adCallBack;
        // The load starts inside the constructor, so the callbacks can run after the constructor
        // returns. adCallBack may be null, which is why every use of it is guarded.
        requestAd();
    }

    private void requestAd() {
        // The TT code id is the config's posId.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(config.getPosId()).setSupportDeepLink(true).setOrientation(1).build();
        TTAdSdk.getAdManager().createAdNative(AdSdkV2.instance().getApplication()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adCallBack != null)
                    adCallBack.onAdFail("adSdk tt:" + config.getAdType() + "  msg:" + code + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                adEntity = ad;
                // The listener reads eventListener when each event fires. A listener set after the
                // load still gets events, and after destroy the no-op one gets them.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        eventListener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // The click event carries no view.
                        eventListener.onAdClick(null);
                    }

                    @Override
                    public void onAdClose() {
                        eventListener.onAdClose();
                    }
                });
                if (adCallBack != null) adCallBack.onAdLoad(CAdDataTTInteraction.this);
            }

            // Ignored: onAdLoad already fired when the ad loaded, before its video is cached.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // adEntity is null until onFullScreenVideoAdLoad has run.
        adEntity.showFullScreenVideoAd(activity);
    }
}
