/*
 * fetchAdOnly keeps fetching apart from display, so renderSplash must come after a successful
 * onADLoaded. callBack is used without a null check, so it is required.
 */
package com.meltezo.adv2.model.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT splash (AdType.GDT_SPLASH). Loading starts in the constructor, in the given activity; the
 * result goes to the callback. renderSplash shows it in the parent view; exposure and click are hit.
 */
public class CAdSplashGDT extends CAdSplashBase<SplashAD> {

    public CAdSplashGDT(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> callBack) {
        super(null, config);
        // A one-element array lets the listener refer to the SplashAD while it is being built.
        final SplashAD[] ad = new SplashAD[1];
        ad[0] = new SplashAD(activity, config.getPosId(), new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                // expireTimestamp is not kept; the entity is set before the callback so rendering
                // can follow right away.
                adEntity = ad[0];
                callBack.onAdLoad(CAdSplashGDT.this);
            }

            @Override
            public void onNoAD(AdError error) {
                callBack.onAdFail("adSdk gdt splash:" + config.getAdType() + "  msg:" + error.getErrorCode() + error.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                hit("exposure", false);
            }

            @Override
            public void onADClicked() {
                hit("click", false);
            }
        }, 0);
        // Loads without showing; display happens only in renderSplash.
        ad[0].fetchAdOnly();
    }

    @Override
    public void renderSplash(Activity activity, ViewGroup parentView) {
        // Needs a prior load, otherwise adEntity is null.
        adEntity.showAd(parentView);
    }
}
