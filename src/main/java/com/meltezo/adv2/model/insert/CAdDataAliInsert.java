/*
 * Wraps an interstitial ad from the com.noah SDK as a CAdBase entry. The constructor records a
 * timestamp and starts loading at once. The load listener stores the loaded ad in adEntity and
 * reports success or failure through the supplied callback. Later shown, closed and clicked events
 * go to the inherited eventListener. renderScreen shows the stored ad, so it depends on onAdLoaded
 * having run first, and most descriptive getters return null or fixed values.
 */
package com.meltezo.adv2.model.insert;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adbase.uitls.StringUtils;
import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.noah.api.AdError;
import com.noah.api.InterstitialAd;
import com.noah.api.RequestInfo;

import java.util.List;

public class CAdDataAliInsert extends CAdBase<InterstitialAd> {

    private String hitID;
    private Activity mActivity;
    private long ltime;
    private AdCallBack<CAdData> adCallBack;

    public CAdDataAliInsert(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData> adCallBack) {
        // The base gets a null entity because the SDK ad only exists after the asynchronous load
        // calls onAdLoaded.
        super(null, config);
        this.mActivity = activity;
        this.adCallBack = adCallBack;
        ltime = System.currentTimeMillis();
        // Loading starts inside the constructor, so the activity and callback must be assigned
        // above it, because the listener reads adCallBack and requestAd reads mActivity.
        requestAd();
    }

    private void requestAd() {
        // Provisional hit ID: current millis joined directly to the position id with no separator,
        // e.g. millis 5000 and pos id "p1" give "5000p1". It is replaced once the ad is shown.
        hitID = System.currentTimeMillis() + config.getPosId();
        RequestInfo requestInfo = new RequestInfo();
        InterstitialAd.getAd(mActivity, config.getPosId(), requestInfo, new InterstitialAd.AdListener() {
            @Override
            public void onAdError(AdError adError) {
                // A null callback silently drops the failure; the message carries the configured
                // ad type and the SDK error text.
                if (adCallBack != null)
                    adCallBack.onAdFail("adSdk ali:" + config.getAdType() + "  msg:" + adError.toString());
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The raw SDK ad is kept for renderScreen and destroy, while the callback receives
                // this wrapper rather than the SDK object.
                adEntity = interstitialAd;
                if (adCallBack != null) {
                    adCallBack.onAdLoad(CAdDataAliInsert.this);
                }
            }

            @Override
            public void onAdShown(InterstitialAd interstitialAd) {
                // The SDK session id replaces the provisional ID. When it is empty, the fallback
                // uses a "-" separator, e.g. "5000-p1", unlike the form set in requestAd.
                hitID = interstitialAd.getSessionId();
                if (StringUtils.isEmpty(hitID)) {
                    hitID = System.currentTimeMillis() + "-" + config.getPosId();
                }
                eventListener.onAdShow();
            }

            @Override
            public void onAdClosed(InterstitialAd interstitialAd) {
                eventListener.onAdClose();
            }

            @Override
            public void onAdClicked(InterstitialAd interstitialAd) {
                eventListener.onAdClick(null);
            }

            @Override
            public void onVideoStart(InterstitialAd interstitialAd) {
            }

            @Override
            public void onVideoEnd(InterstitialAd interstitialAd) {
            }
        });
    }


    @Override
    public void renderScreen(Activity activity) {
        super.renderScreen(activity);
        // adEntity stays null until onAdLoaded fires, so calling this before a successful load
        // throws NullPointerException.
        adEntity.show();
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 10003;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 4;
    }

    @Override
    public CAdData.InteractionType getInteractionType() {
        return null;
    }

    @Override
    public void registerClickView(Activity activity, ViewGroup group, List clickViews, List creativeViews) {
    }

    @Override
    public void destroy() {
        super.destroy();
        // The guard covers a failed or unfinished load, where adEntity was never set.
        if (adEntity != null) {
            adEntity.destroy();
        }
    }
}
