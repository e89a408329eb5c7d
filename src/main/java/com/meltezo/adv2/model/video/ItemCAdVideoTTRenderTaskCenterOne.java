/*
 * Loads one feed ad through the TT SDK for a single slot of the task-center render wrap, and
 * exposes its title, description, icon and call-to-action text for display. loadAd builds an
 * AdSlot that carries a JSON media extra and picks the highest-priced ad from the returned list.
 * It stores that ad in adEntity, writes its price as ecpm and a new hit id onto the shared config,
 * then reports success or failure through adCallBackBase. The display getters, getItemHitId and
 * isAdEntityValid all read adEntity, so they return empty or fallback values until a load succeeds
 * and again after destroy.
 */
package com.meltezo.adv2.model.video;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.Ui;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * render style task center 的 ByteDance (TT) 子 item：封装 {@link TTFeedAd}。
 * biddingWin 在此为 no-op。
 */
public class ItemCAdVideoTTRenderTaskCenterOne extends ItemCAdVideoRenderTaskCenterBase<TTFeedAd> {

    public ItemCAdVideoTTRenderTaskCenterOne(BaseAdRequestConfig config,
            AdCallBack<CAdVideoData> adCallBack) {
        super(config, adCallBack);
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null;
    }

    @Override
    public void loadAd() {
        // A missing config or pos id fails at once through the callback, so no SDK request is
        // made.
        if (config == null || config.getPosId() == null) {
            adCallBackBase.onAdFail("TT no3 item config is invalid");
            return;
        }
        ALog.d("adSdk render no3 tt start load posId:" + config.getPosId() + ",adType:"
                + config.getAdType());
        // The ad native is created from the application context held by AdSdkV2, not from an
        // activity.
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(AdSdkV2.instance().getApplication());
        // The slot asks for one ad sized to the full screen, with media muted through the
        // mediation slot, and attaches the JSON built by getMediaExtra.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setIsAutoPlay(true)
                .setImageAcceptedSize(Ui.getScreenWidth(), Ui.getScreenHeight())
                .setMediaExtra(getMediaExtra())
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build())
                .build();
        // Both callbacks report through adCallBackBase, and on success it is the only place
        // adEntity is assigned.
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                ALog.d("adSdk render no3 tt onError " + code + "@" + message);
                adCallBackBase.onAdFail("TT no3 item onError:" + code + "@" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // The SDK may return several ads or none, and only the highest-priced one is kept.
                TTFeedAd ad = getMaxPriceAd(ads);
                if (ad == null) {
                    adCallBackBase.onAdFail("TT no3 item no valid ad");
                    return;
                }
                // adEntity, hitID and the config ecpm and hid are all set before onAdLoad, so the
                // listener sees a fully populated item.
                adEntity = ad;
                hitID = generateHitId("[TTNo3]");
                // The price read from the ad is divided by 100 before it becomes ecpm, so a price
                // of 1234 gives 12.34, which is then passed through DoubleUtil.getDoubleByFour.
                double price = getPrice(ad) / 100d;
                config.setEcpm(DoubleUtil.getDoubleByFour(price));
                config.setHid(hitID);
                ALog.d("adSdk render no3 tt load success posId:" + config.getPosId() + ",ecpm:"
                        + config.getCoefEcpm() + ",title:" + ad.getTitle());
                adCallBackBase.onAdLoad(ItemCAdVideoTTRenderTaskCenterOne.this);
            }
        });
    }

    /**
     * Null entries are skipped, and an ad replaces the current best only when its price is
     * strictly higher. For example, prices of 0, 500 and 500 select the second ad, and an all-zero
     * list keeps the first non-null ad.
     */
    private TTFeedAd getMaxPriceAd(List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty()) return null;
        TTFeedAd maxPriceAd = null;
        for (TTFeedAd ad : ads) {
            if (ad == null) continue;
            if (maxPriceAd == null) {
                maxPriceAd = ad;
                continue;
            }
            if (getPrice(ad) > getPrice(maxPriceAd)) {
                maxPriceAd = ad;
            }
        }
        return maxPriceAd;
    }

    /**
     * Reads the "price" key from the ad's media extra map. Any non-Number value, a missing map or
     * an exception yields 0, so such ads lose to any priced ad.
     */
    private int getPrice(TTFeedAd ad) {
        try {
            if (ad != null && ad.getMediaExtraInfo() != null) {
                Object priceValue = ad.getMediaExtraInfo().get("price");
                if (priceValue instanceof Number) {
                    return ((Number) priceValue).intValue();
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk render no3 tt get price error " + e.getMessage());
        }
        return 0;
    }

    /**
     * A JSONException is only logged, so the string returned holds whatever fields were put before
     * the failure.
     */
    private String getMediaExtra() {
        JSONObject mediaExtra = new JSONObject();
        UserProperty property = AdSdkV2.instance().getUserProperty();
        try {
            mediaExtra.put("appId", AdSdkV2.instance().getAppId());
            mediaExtra.put("adId", config.getAdid());
            mediaExtra.put("posId", config.getPosId());
            mediaExtra.put("adType", config.getAdType());
            mediaExtra.put("os", "android");
            mediaExtra.put("ip", AdConfigData.getInstance().getConfig().ip);
            // Without a user property, only the app, ad, position, OS and IP fields are sent.
            if (property != null) {
                mediaExtra.put("userId", property.getUserid());
                mediaExtra.put("deviceId", property.getDevice_id());
                mediaExtra.put("channel", property.getActiveChannel());
                mediaExtra.put("imei", property.getImei());
                mediaExtra.put("oaid", property.getOaid());
            }
        } catch (JSONException e) {
            ALog.d("adSdk render no3 tt media extra error " + e.getMessage());
        }
        return mediaExtra.toString();
    }

    @Override
    public String getItemHitId() {
        // The ad's own "request_id" from its media extra takes priority. The generated hitID is
        // returned only when that value is absent or reading it throws.
        try {
            if (adEntity != null && adEntity.getMediaExtraInfo() != null) {
                Object requestId = adEntity.getMediaExtraInfo().get("request_id");
                if (requestId != null) {
                    return String.valueOf(requestId);
                }
            }
        } catch (Exception e) {
            ALog.d("adSdk render no3 tt get request_id error " + e.getMessage());
        }
        return hitID;
    }

    // ─── 展示数据 ───

    @Override
    public String getItemTitle() {
        return adEntity == null ? "" : adEntity.getTitle();
    }

    @Override
    public String getItemDesc() {
        return adEntity == null ? "" : adEntity.getDescription();
    }

    @Override
    public String getItemIconUrl() {
        // A missing entity or icon gives an empty URL rather than null.
        if (adEntity != null && adEntity.getIcon() != null) {
            return adEntity.getIcon().getImageUrl();
        }
        return "";
    }

    @Override
    public String getItemCtaText() {
        if (adEntity == null) return "";
        String buttonText = adEntity.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            return buttonText;
        }
        // 根据交互类型决定默认文案
        return isDownloadAd() ? "立即下载" : "查看详情";
    }

    @Override
    public boolean isDownloadAd() {
        // 交互类型 4 为下载类广告
        return adEntity != null
                && adEntity.getInteractionType() == 4;
    }

    // ─── bidding ───

    @Override
    public void biddingWin(int loserEcpmInCent) {
    }

    // ─── 生命周期 ───

    @Override
    public void destroy() {
        // An exception from the SDK's destroy is only logged.
        if (adEntity != null) {
            try {
                adEntity.destroy();
            } catch (Exception e) {
                ALog.d("adSdk render no3 tt destroy error " + e.getMessage());
            }
        }
        // adEntity is cleared even when destroy threw, so isAdEntityValid reports false
        // afterwards.
        adEntity = null;
    }
}
