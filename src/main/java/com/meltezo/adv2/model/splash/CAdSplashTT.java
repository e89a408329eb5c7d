/*
 * Loads a TT splash through a TTAdNative made for the given activity, passing a 3000 ms timeout to
 * loadSplashAd. On load, the interaction listener is attached before the callback, so exposure and
 * click are recorded from the first show. renderSplash only adds the SDK's view to the parent.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * TT splash (AdType.TT_SPLASH). Loading starts in the constructor, in the given activity; the
 * result goes to the callback. renderSplash puts its view in the parent view; exposure and click
 * are hit.
 */
public class CAdSplashTT extends CAdSplashBase<TTSplashAd> {

    public CAdSplashTT(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> callBack) {
        super(null, config);
        // Only the code id is set on the slot.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(config.getPosId()).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Code and message are joined with no separator in the failure text.
                callBack.onAdFail("adSdk tt splash:" + config.getAdType() + "  msg:" + code + message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                adEntity = ad;
                // The listener is attached before onAdLoad, so a show that follows right away is
                // tracked.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        hit("click", false);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        hit("exposure", false);
                    }
                });
                callBack.onAdLoad(CAdSplashTT.this);
            }
        }, 3000);
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        // adEntity must have been loaded, otherwise it is null here.
        parentView.addView(adEntity.getSplashView());
    }
}
