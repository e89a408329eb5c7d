/*
 * Wraps GDT's UnifiedInterstitialAD the same way as the Baidu interstitial. The constructor
 * creates the SDK object and loads it, the entity is set only when the ad is received, and show,
 * click and close are forwarded to eventListener.
 */
package com.meltezo.adv2.model.insert;

import android.app.Activity;

import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT interstitial. Loading starts in the constructor; the result goes to the callback,
 * show/click/close to the event listener.
 */
public class CAdDataGDTInsert extends CAdBase<UnifiedInterstitialAD> {
    private final AdCallBack<CAdData> adCallBack;

    public CAdDataGDTInsert(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        super(null, config);
        this.adCallBack = adCallBack;
        // A one-element array lets the anonymous listener refer to the object being built, which a
        // local variable cannot do inside its own initializer.
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = new UnifiedInterstitialAD(activity, config.getPosId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The entity is stored only on receipt, which is what lets the ad pass isUsable.
                adEntity = ad[0];
                if (adCallBack != null) adCallBack.onAdLoad(CAdDataGDTInsert.this);
            }

            @Override
            public void onNoAD(AdError error) {
                // Error code and message are joined with no separator in the failure text.
                if (adCallBack != null)
                    adCallBack.onAdFail("adSdk gdt:" + config.getAdType() + "  msg:" + error.getErrorCode() + error.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                eventListener.onAdShow();
            }

            @Override
            public void onADClicked() {
                eventListener.onAdClick(null);
            }

            @Override
            public void onADClosed() {
                eventListener.onAdClose();
            }
        });
        // loadAD is called only after ad[0] is assigned, so the listener finds the object.
        ad[0].loadAD();
    }

    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // Fails with a null entity if no ad was received.
        adEntity.show();
    }

    @Override
    public void destroy() {
        super.destroy();
        // An ad that was never received has no entity to destroy.
        if (adEntity != null) {
            adEntity.destroy();
        }
    }
}
