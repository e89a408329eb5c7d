/*
 * Tells Baidu SDK ad objects whether they won or lost a bid. Both methods return quietly when an
 * argument or its config is missing, and log what they sent through ALog.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.ICAdData;

/**
 * Bidding outcome notices to the Baidu SDK. Prices are sent in fen (ecpm * 100).
 */
public class BaiduBaseReportService {

    /** The shown Baidu ad won: it is told its own original price. */
    public static void bdWin(ICAdData<?> winAd) {
        if (winAd == null || winAd.getConfig() == null) {
            return;
        }
        // Uses the original ecpm, not the coef one, and the cast truncates, so 12.349 is sent as
        // "1234".
        String price = String.valueOf((int) (winAd.getConfig().getOriginalEcpm() * 100));
        Object entity = winAd.getAdEntity();
        // Only the three Baidu entity types are notified; any other entity still gets the log line
        // below.
        if (entity instanceof RewardVideoAd) {
            ((RewardVideoAd) entity).biddingSuccess(price);
        } else if (entity instanceof ExpressInterstitialAd) {
            ((ExpressInterstitialAd) entity).biddingSuccess(price);
        } else if (entity instanceof NativeResponse) {
            ((NativeResponse) entity).biddingSuccess(price);
        }
        ALog.d("adSdk bd win " + winAd.getAdType() + " price:" + price);
    }

    /**
     * A Baidu ad (bdObj, of type adType) lost to the shown ad: it is told the winner's price and
     * the reason. Nothing is sent without a Baidu ad.
     */
    public static void bdLost(RewardVideoAd bdObj, int adType, CAdVideoData shown, String reason) {
        if (bdObj == null || shown == null || shown.getConfig() == null) {
            return;
        }
        // The loser is quoted the shown ad's coef ecpm, so 8.5 is sent as "850"; the cast drops
        // any fraction.
        String price = String.valueOf((int) (shown.getConfig().getCoefEcpm() * 100));
        bdObj.biddingFail(price, reason);
        ALog.d("adSdk bd lost " + adType + " to " + shown.getAdType() + " price:" + price + " reason:" + reason);
    }
}
