/*
 * Loads a KS splash through the KS load manager and fails at once if the SDK or posId is unusable.
 * The loaded KsSplashScreenAd is stored and reported to the callback. Its view and interaction
 * listener are created only in renderSplash, so exposure and click are recorded only for views
 * built there.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * KS splash (AdType.KS_SPLASH). Loading starts in the constructor; the result goes to the
 * callback. renderSplash puts its view, made in the given activity, in the parent view; exposure
 * and click are hit.
 */
public class CAdSplashKS extends CAdSplashBase<KsSplashScreenAd> {

    public CAdSplashKS(BaseAdRequestConfig config, AdCallBack<CAdSplashData> callBack) {
        super(null, config);
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A negative posId is rejected together with a missing load manager.
        long posId = AdSdkUtils.getKsPosId(config.getPosId());
        if (loadManager == null || posId < 0) {
            // callBack is used without a null check here, unlike in the KS interstitial.
            callBack.onAdFail("adSdk ks splash:" + config.getAdType() + "  msg: sdk or posId invalid");
            return;
        }
        loadManager.loadSplashScreenAd(new KsScene.Builder(posId).adNum(1).build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                callBack.onAdFail("adSdk ks splash:" + config.getAdType() + "  msg:" + code + msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // The entity is set before the callback, so renderSplash works right after it.
                adEntity = ad;
                callBack.onAdLoad(CAdSplashKS.this);
            }
        });
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        // The view is made in the activity given here, since the constructor takes none; a null
        // adEntity from a failed load would fail here.
        parentView.addView(adEntity.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowStart() {
                hit("exposure", false);
            }

            @Override
            public void onAdClicked() {
                hit("click", false);
            }
        }));
    }
}
