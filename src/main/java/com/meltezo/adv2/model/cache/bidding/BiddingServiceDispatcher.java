/*
 * Routes the price lookup by the runtime class of the ad entity, and only the first matching
 * branch runs. GDT and Baidu entities go to their own rsp services, while TT feed and KS native
 * prices are read here and rounded with DoubleUtil.
 */
package com.meltezo.adv2.model.cache.bidding;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.meltezo.adv2.model.cache.bidding.baidu.BdRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Sets a loaded ad's config ecpm from the price its network reports (price / 100), choosing the
 * network by the ad entity's type. Entities of other types (a wrap, a reward video of another
 * network) keep the ecpm they were loaded with.
 */
public class BiddingServiceDispatcher {
    private static final BiddingServiceDispatcher INSTANCE = new BiddingServiceDispatcher();

    public static BiddingServiceDispatcher getInstance() {
        return INSTANCE;
    }

    public void setRealPrice(CAdVideoData ad) {
        // An ad without a config is left alone, since there is no ecpm to set on it.
        if (ad == null || ad.getConfig() == null) {
            return;
        }
        Object entity = ad.getAdEntity();
        if (entity instanceof RewardVideoAD || entity instanceof UnifiedInterstitialAD || entity instanceof NativeUnifiedADData) {
            GDTRspService.setRealPrice(ad);
        } else if (entity instanceof RewardVideoAd || entity instanceof ExpressInterstitialAd || entity instanceof NativeResponse) {
            BdRspService.setRealPrice(ad);
        } else if (entity instanceof TTFeedAd) {
            // TT reports the price in its media extra map; a missing or non-numeric value leaves
            // the ecpm unchanged. intValue truncates first, so 1234.9 becomes 1234 and gives
            // 12.34.
            Object price = ((TTFeedAd) entity).getMediaExtraInfo().get("price");
            if (price instanceof Number) {
                ad.getConfig().setEcpm(DoubleUtil.getDoubleByFour(((Number) price).intValue() / 100d));
            }
        } else if (entity instanceof KsNativeAd) {
            // An ECPM of 2550 gives 25.5.
            ad.getConfig().setEcpm(DoubleUtil.getDoubleByFour(((KsNativeAd) entity).getECPM() / 100d));
        }
    }
}
