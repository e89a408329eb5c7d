/*
 * Loads one native ad through KsAdSDK for a task-center item and exposes its display fields
 * through the base-class getters. loadAd checks that the position id parses as a long and that the
 * SDK load manager exists, then asks for one ad. The callback keeps the highest-eCPM ad, writes
 * its price and a generated hit id into config, and reports onAdLoad. The getters return empty
 * strings until an ad is held. destroy stops video playback and drops the entity.
 */
package com.meltezo.adv2.model.video;

import android.text.TextUtils;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class ItemCAdVideoKsRenderTaskCenterOne extends ItemCAdVideoRenderTaskCenterBase<KsNativeAd> {

    public ItemCAdVideoKsRenderTaskCenterOne(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(config, adCallBack);
    }

    @Override
    public boolean isAdEntityValid() {
        // Only non-null is required here; no SDK validity check is made.
        return adEntity != null;
    }

    @Override
    public void loadAd() {
        if (config == null || TextUtils.isEmpty(config.getPosId())) {
            adCallBackBase.onAdFail("KS no3 item config is invalid");
            return;
        }
        long posId;
        try {
            // The KsScene needs a numeric id: "12345" passes, while "abc" fails through onAdFail
            // without a request.
            posId = Long.parseLong(config.getPosId());
        } catch (NumberFormatException e) {
            adCallBackBase.onAdFail("KS no3 item posId is not a number:" + config.getPosId());
            return;
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null manager is reported as an uninitialised SDK and ends the load.
        if (loadManager == null) {
            adCallBackBase.onAdFail("KS no3 item loadManager is null, sdk not init");
            return;
        }
        ALog.d("adSdk render no3 ks start load posId:" + config.getPosId()
                + ",adType:" + config.getAdType());
        // adNum(1) asks for a single ad; getMaxEcpmAd still handles a longer list.
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        loadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                ALog.d("adSdk render no3 ks onError " + code + "@" + message);
                adCallBackBase.onAdFail("KS no3 item onError:" + code + "@" + message);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                KsNativeAd bestAd = getMaxEcpmAd(list);
                if (bestAd == null) {
                    adCallBackBase.onAdFail("KS no3 item no valid ad");
                    return;
                }
                adEntity = bestAd;
                hitID = generateHitId("[KsNo3]");
                // Same price conversion as elsewhere: a raw eCPM of 1234 is divided by 100, giving
                // 12.34, before DoubleUtil.getDoubleByFour.
                config.setEcpm(DoubleUtil.getDoubleByFour(bestAd.getECPM() / 100d));
                config.setHid(hitID);
                ALog.d("adSdk render no3 ks load success posId:" + config.getPosId()
                        + ",ecpm:" + config.getCoefEcpm()
                        + ",title:" + getItemTitle());
                adCallBackBase.onAdLoad(ItemCAdVideoKsRenderTaskCenterOne.this);
            }
        });
    }

    /**
     * Only null entries are skipped. A strict greater-than keeps the first of equal prices, so
     * eCPMs 300, 900, 900 select the second ad.
     */
    private KsNativeAd getMaxEcpmAd(List<KsNativeAd> list) {
        KsNativeAd bestAd = null;
        if (list == null || list.isEmpty()) return bestAd;
        for (KsNativeAd ad : list) {
            if (ad == null) continue;
            if (bestAd == null || ad.getECPM() > bestAd.getECPM()) bestAd = ad;
        }
        return bestAd;
    }

    @Override
    public String getItemTitle() {
        // Falls back from app name to product name to ad source, taking the first non-empty one.
        if (adEntity == null) return "";
        String appName = adEntity.getAppName();
        if (!TextUtils.isEmpty(appName)) return appName;
        String productName = adEntity.getProductName();
        if (!TextUtils.isEmpty(productName)) return productName;
        return adEntity.getAdSource();
    }

    @Override
    public String getItemDesc() {
        return adEntity == null ? "" : adEntity.getAdDescription();
    }

    @Override
    public String getItemIconUrl() {
        return adEntity == null ? "" : adEntity.getAppIconUrl();
    }

    /**
     * The SDK action text wins; otherwise one of two fixed labels is chosen by isDownloadAd.
     */
    @Override
    public String getItemCtaText() {
        if (adEntity == null) return "";
        String ctaText = adEntity.getActionDescription();
        if (!TextUtils.isEmpty(ctaText)) return ctaText;
        return isDownloadAd() ? "立即下载" : "查看详情";
    }

    @Override
    public boolean isDownloadAd() {
        // Download status depends only on getInteractionType() being 1.
        return adEntity != null
                && 1 == adEntity.getInteractionType();
    }

    @Override
    public void biddingWin(int ecpmLevel) {
    }

    @Override
    public void destroy() {
        if (adEntity != null) {
            try {
                // The listener is cleared before stopping, and errors are logged so the entity is
                // still dropped.
                adEntity.setVideoPlayListener(null);
                adEntity.stopVideo();
            } catch (Exception e) {
                ALog.d("adSdk render no3 ks destroy error " + e.getMessage());
            }
        }
        adEntity = null;
    }

    public int getMaterialType() {
        // Returns 2 when no ad is held.
        return adEntity == null ? 2 : adEntity.getMaterialType();
    }

    /**
     * True only for material types 1 and 8.
     */
    public static boolean isVideoMaterial(int materialType) {
        return materialType == 1
                || materialType == 8;
    }
}
