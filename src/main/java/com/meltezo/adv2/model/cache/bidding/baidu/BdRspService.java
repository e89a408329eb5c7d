/*
 * Reports bidding outcomes and real prices for ads whose entities come from the Baidu mobads SDK.
 * reportToVideoBd sends a win through BaiduBaseReportService for Baidu reward, full-insert and
 * interstitial type codes, and reports a loss for any other type. The loss needs a RewardVideoAd,
 * which getBaiduObj supplies: first from the held video list, then by building one from the first
 * Baidu reward entry in AdConfigData's ecpm map, else null. setRealPrice writes the entity's ECPM
 * level, divided by 100, into the ad's config ecpm and logs it.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.service.DebugHitReportService;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BdRspService {

    public static void reportToVideoBd(CAdVideoData cAdVideoData) {
        try {
            // Concatenating with an empty string turns the type into text, so it can be
            // prefix-matched against the decimal form of the AdType constants.
            String adType = cAdVideoData.getAdType() + "";
            // Matching is by prefix, so any type code that begins with one of the three constants'
            // digits counts as a Baidu winner.
            if (adType != null && (adType.startsWith(String.valueOf(AdType.BAIDU_REWORD)) || adType.startsWith(String.valueOf(AdType.BAIDU_FULL_INSERT))|| adType.startsWith(String.valueOf(AdType.BAIDU_INTERST)))) {
                BaiduBaseReportService.bdWin(cAdVideoData);
            } else {
                // The loss is reported against a Baidu reward entity with reason "directWin";
                // getBaiduObj can return null here when neither held videos nor config hold a
                // Baidu reward type.
                BaiduBaseReportService.bdLost(getBaiduObj(), AdType.BAIDU_REWORD, cAdVideoData, "directWin");
            }
        } catch (Exception e) {
            // Any exception from the reporting calls is only logged, so callers never see a
            // failure.
            ALog.d("adSdk 上报百度错误 ", e);
        }
    }

    public static RewardVideoAd getBaiduObj() {


        // Held videos are searched first; the first one whose type starts with BAIDU_REWORD wins,
        // and the cast relies on such entries holding a RewardVideoAd entity.
        for (CAdVideoData heldVideo : DebugHitReportService.getAllVideoList()) {
            String adType = heldVideo.getAdType() + "";
            if (adType != null && adType.startsWith(String.valueOf(AdType.BAIDU_REWORD))) {
                return (RewardVideoAd) heldVideo.getAdEntity();
            }
        }

        BaseAdRequestConfig adConfigObj = null;
        // When several config entries match, the iteration order of the map's values decides which
        // one is used.
        Collection<List<AdCfVo>> values = AdConfigData.getInstance().getConfig().adCfEcpmVoMap.values();
        for (List<AdCfVo> adCfVos : values) {
            for (AdCfVo adCfVo : adCfVos) {
                String adType = adCfVo.getAdType() + "";
                if (adType != null && adType.startsWith(String.valueOf(AdType.BAIDU_REWORD))) {
                    // The config entry's ecpm is carried into the request config through AdExt,
                    // with page "cache".
                    AdEntity.AdExt adExt = new AdEntity.AdExt(Double.valueOf(adCfVo.getEcpm().doubleValue()));
                    adConfigObj = new BaseAdRequestConfig.Builder().setAdId(adCfVo.getAdId()).setAdType(adCfVo.getAdType()).setAdPage("cache").setAdExt(adExt).setPositionId(adCfVo.getPosId()).build();
                    break;
                }
            }
            // The inner break only leaves the inner loop, so this check stops the outer loop once
            // a match is found.
            if (adConfigObj != null) {
                break;
            }
        }
        if (adConfigObj != null) {
            long start = System.currentTimeMillis();
            BidConfigObj bidConfigObj = new BidConfigObj();
            bidConfigObj.setAdId(adConfigObj.getAdid());
            bidConfigObj.setPosId(adConfigObj.getPosId());
            bidConfigObj.setAdType(adConfigObj.getAdType());
            // Builds a RewardVideoAd for the config's position id with a listener whose callbacks
            // all do nothing; it is returned here without being loaded.
            RewardVideoAd rewardVideoAd = new RewardVideoAd(AdSdkV2.instance().getApplication(), adConfigObj.getPosId(), new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onRewardVerify(boolean b, Map<String, Object> map) {
                }

                @Override
                public void onAdFailed(String s) {
                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }

                @Override
                public void playCompletion() {
                }

                @Override
                public void onAdClose(float v) {
                }

                @Override
                public void onAdSkip(float v) {
                }

                @Override
                public void onAdLoaded() {
                }
            }, false);
            return rewardVideoAd;
        }
        return null;
    }

    public static void setRealPrice(CAdVideoData adData) {

        String price = "";
        double defValue = 0;
        // The three type checks are separate ifs; an entity that matches none leaves price empty
        // and defValue at 0, so the config ecpm becomes 0.
        if (adData.getAdEntity() instanceof RewardVideoAd) {
            price = ((RewardVideoAd) adData.getAdEntity()).getECPMLevel();
            // Only the NativeResponse branch checks for null and trims before parsing; a
            // non-numeric string throws NumberFormatException, which this method does not catch.
            if (!price.trim().isEmpty()) {
                defValue = Double.parseDouble(price);
            }
        }
        if (adData.getAdEntity() instanceof ExpressInterstitialAd) {
            price = ((ExpressInterstitialAd) adData.getAdEntity()).getECPMLevel();
            if (!price.trim().isEmpty()) {
                defValue = Double.parseDouble(price);
            }
        }
        if (adData.getAdEntity() instanceof NativeResponse) {
            price = ((NativeResponse) adData.getAdEntity()).getECPMLevel();
            if (price != null && !price.trim().isEmpty()) {
                defValue = Double.parseDouble(price.trim());
            }
        }

        // The level is divided by 100 before storing, for example "1250" gives 12.5; the log and
        // hit then read getCoefEcpm after this write.
        adData.getConfig().setEcpm(DoubleUtil.getDoubleByFour(defValue / 100));
        ALog.d("showSetRealPrice bd", "price:" + price + " |price:" + adData.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "bd price:" + price + " |price:" + adData.getConfig().getCoefEcpm());
    }
}
