/*
 * Loads native feed ads from the Baidu SDK with the reward flag set, keeps the response with the
 * highest ECPM level, and exposes its texts to render a task-center item. On a successful load the
 * ECPM level is divided by 100, rounded with DoubleUtil.getDoubleByFour and written into config
 * together with a fresh hit id, and only then is onAdLoad called. All getters return empty strings
 * after destroy or before a load, because each one checks adEntity for null.
 */
package com.meltezo.adv2.model.video;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.Ui;

import java.util.List;

/**
 * 百度渲染广告 nativeResponse
 */
public class ItemCAdVideoBaiduRenderTaskCenterOne extends ItemCAdVideoRenderTaskCenterBase<NativeResponse> {

    private static final String TAG = "[ItemCAdVideoBaiduRenderTaskCenterOne]";
    private static final String BIDDING_KEY_WIN_PRICE = "ecpm";
    private static final String BIDDING_KEY_SECOND_PRICE = "second_price";

    public ItemCAdVideoBaiduRenderTaskCenterOne(BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBackBase) {
        super(config, adCallBackBase);
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null;
    }

    @Override
    public void loadAd() {
        // Fails before any SDK call when config is null or has no posId.
        if (config == null || TextUtils.isEmpty(config.getPosId())) {
            adCallBackBase.onAdFail(TAG + "config is invalid");
            return;
        }
        ALog.d(TAG + "bd start load posId:" + config.getPosId() + ",adType:" + config.getAdType());
        BaiduNativeManager nativeManager = new BaiduNativeManager(
                AdSdkV2.instance().getApplication(),
                config.getPosId());
        // Requests ads with the reward flag set.
        nativeManager.setAdReward(true);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(Ui.getScreenWidth())
                .setHeight(Ui.getScreenHeight())
                .build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // 取ecpm最高的广告
                NativeResponse nativeResponse = getMaxEcpmAd(list);
                // Null means the list was empty or held only null entries.
                if (nativeResponse == null) {
                    adCallBackBase.onAdFail(TAG + "no valid ad");
                    return;
                }
                adEntity = nativeResponse;
                hitID = generateHitId("[BdNo3]");

                // An ECPM level of "1234" gives 1234 / 100 = 12.34. An unparsable level gives 0,
                // so the ad still loads with ecpm 0.
                double ecpm = DoubleUtil.getDoubleByFour(parseEcpmFen(nativeResponse) / 100.0);
                config.setEcpm(ecpm);
                config.setHid(hitID);
                ALog.d(TAG + "bd load success posId:" + config.getPosId()
                        + ",ecpm:" + config.getCoefEcpm()
                        + ",title:" + nativeResponse.getTitle()
                        + ",desc:" + nativeResponse.getDesc());
                adCallBackBase.onAdLoad(ItemCAdVideoBaiduRenderTaskCenterOne.this);
            }

            @Override
            public void onNativeFail(int code, String message, NativeResponse nativeResponse) {
                String error = "onNativeFail(),posid=" + config.getPosId() + ",error=" + code + "@" + message;
                ALog.d(TAG + error);
                adCallBackBase.onAdFail(error);
            }

            @Override
            public void onNoAd(int code, String message, NativeResponse nativeResponse) {
                String error = "onNoAd(),posid=" + config.getPosId() + ",error=" + code + "@" + message;
                ALog.d(TAG + error);
                adCallBackBase.onAdFail(error);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    private NativeResponse getMaxEcpmAd(List<NativeResponse> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        NativeResponse best = null;
        for (NativeResponse ad : list) {
            if (ad == null) {
                continue;
            }
            // A strict comparison means ties keep the earlier ad. With levels "50", "80", "80",
            // the second ad wins.
            if (best == null || parseEcpmFen(ad) > parseEcpmFen(best)) {
                best = ad;
            }
        }
        return best;
    }

    /**
     * Returns 0 for a null ad, a blank level or non-numeric text such as "abc". " 88 " is trimmed
     * and gives 88.0.
     */
    private double parseEcpmFen(NativeResponse ad) {
        if (ad == null) {
            return 0D;
        }
        try {
            String ecpm = ad.getECPMLevel();
            if (ecpm == null || ecpm.trim().isEmpty()) {
                return 0D;
            }
            return Double.parseDouble(ecpm.trim());
        } catch (Exception e) {
            ALog.d("adSdk render no3 bd parse ecpm error " + e.getMessage());
            return 0D;
        }
    }

    @Override
    public String getItemTitle() {
        if (adEntity == null) {
            return "";
        }
        // The brand name is preferred; the title is used only when the brand name is empty.
        String brandName = adEntity.getBrandName();
        if (TextUtils.isEmpty(brandName)) {
            return adEntity.getTitle();
        }
        return brandName;
    }

    @Override
    public String getItemDesc() {
        return adEntity == null ? "" : adEntity.getDesc();
    }

    @Override
    public String getItemIconUrl() {
        return adEntity == null ? "" : adEntity.getIconUrl();
    }

    @Override
    public String getItemCtaText() {
        if (adEntity == null) {
            return "";
        }
        String text = adEntity.getActButtonString();
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        // Used only when the SDK gives no button text; the fallback depends on whether the ad
        // needs an app download.
        return isDownloadAd() ? "立即下载" : "查看详情";
    }

    @Override
    public boolean isDownloadAd() {
        return adEntity != null && adEntity.isNeedDownloadApp();
    }

    /**
     * Left empty, so a win notice sends nothing.
     */
    @Override
    public void biddingWin(int secondPrice) {
    }

    @Override
    public void destroy() {
        // Only drops the reference; afterwards isAdEntityValid returns false and the item getters
        // return empty values.
        adEntity = null;
    }

    public boolean isVideoAd() {
        // True only when the loaded response's material type is VIDEO.
        return adEntity != null
                && NativeResponse.MaterialType.VIDEO == adEntity.getMaterialType();
    }

}
