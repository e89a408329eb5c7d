/*
 * Wraps a Baidu ExpressInterstitialAd in CAdBase for the insert bidding code. The entity field
 * stays null until the SDK reports a load, which is what InsertBiddingService.isUsable checks.
 * Both failure callbacks go through fail, and renderScreen and destroy act on the stored entity.
 */
package com.meltezo.adv2.model.insert;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * Baidu interstitial. Loading starts in the constructor; the result goes to the callback,
 * show/click/close to the event listener.
 */
public class CAdDataBDInsert extends CAdBase<ExpressInterstitialAd> {
    /**
     * May be null; every use is guarded, so an ad built without a callback loads silently.
     */
    private final AdCallBack<CAdData> adCallBack;

    public CAdDataBDInsert(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        super(null, config);
        this.adCallBack = adCallBack;
        // The SDK object is built on the Application from AdSdkV2 with the posId from the config.
        final ExpressInterstitialAd ad = new ExpressInterstitialAd(AdSdkV2.instance().getApplication(), config.getPosId());
        ad.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                // The entity is stored before the callback, so the caller receives an ad that
                // already passes isUsable.
                adEntity = ad;
                if (adCallBack != null) adCallBack.onAdLoad(CAdDataBDInsert.this);
            }

            @Override
            public void onNoAd(int code, String message) {
                // No fill and load failure both end in fail with the code and message.
                fail(code, message);
            }

            @Override
            public void onADExposed() {
                // eventListener is read when the event fires with no null check, so it must be set
                // before the ad is shown.
                eventListener.onAdShow();
            }

            @Override
            public void onADExposureFailed() {
            }

            @Override
            public void onAdClick() {
                eventListener.onAdClick(null);
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onAdClose() {
                eventListener.onAdClose();
            }

            @Override
            public void onAdFailed(int code, String message) {
                fail(code, message);
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
            }
        });
        // Loading starts as the last step, after the listener is in place.
        ad.load();
    }

    private void fail(int code, String message) {
        // Code and message are joined with no separator, so code 3001 with "no fill" gives "3001no
        // fill".
        if (adCallBack != null) adCallBack.onAdFail("adSdk bd:" + config.getAdType() + "  msg:" + code + message);
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // adEntity is null until a load succeeds, so this may only be called on a loaded ad.
        adEntity.show();
    }

    @Override
    public void destroy() {
        super.destroy();
        // An ad that never loaded has no entity to destroy.
        if (adEntity != null) {
            adEntity.destroy();
        }
    }
}
