/*
 * Reports prices and bidding results to ad entities from the qq.e.ads SDK, dispatching each time
 * by whether the entity is a RewardVideoAD, UnifiedInterstitialAD or NativeUnifiedADData; other
 * entity types are ignored. setRealPrice stores the ad's price divided by 100 in its config ecpm.
 * gdtWin sends the original ecpm times 100 as the win price, gdtLose sends a loss price derived
 * from the winner's coefficient-adjusted ecpm and this ad's coefficient, and sendLoss sends a
 * fixed loss with price 0.
 */
package com.meltezo.adv2.model.cache.bidding.gdt;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GDTRspService {

    public static void setRealPrice(CAdVideoData adData) {

        int price = 0;
        // An ecpm already on the ad takes precedence over the SDK's value; intValue drops the
        // fraction before multiplying by 100, so 12.7 becomes 1200 and is later stored as 12.0.
        if (adData.getEcpm() == null) {
            if (adData.getAdEntity() instanceof RewardVideoAD) {
                price = ((RewardVideoAD) adData.getAdEntity()).getECPM();
            } else if (adData.getAdEntity() instanceof UnifiedInterstitialAD) {
                price = ((UnifiedInterstitialAD) adData.getAdEntity()).getECPM();
            } else if (adData.getAdEntity() instanceof NativeUnifiedADData) {
                // When no ecpm is set and the entity matches none of the three types, price stays
                // 0.
                price = ((NativeUnifiedADData) adData.getAdEntity()).getECPM();
            }
        } else {
            price = adData.getEcpm().intValue() * 100;
        }
        // For example, an SDK ECPM of 1250 is stored as 12.5.
        adData.getConfig().setEcpm(DoubleUtil.getDoubleByFour((double) (price) / 100));
        ALog.d("showSetRealPrice gdt", "price:" + price + " |ecpm:" + adData.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "gdt price:" + price + " |price:" + adData.getConfig().getCoefEcpm());
    }

    /**
     * gdt 竞败
     *
     * @param loseType  竞价失败原因
     * @param adError   是否是广告加载失败
     * @param winner    最高竞败ECPM
     */
    public static void gdtLose(CAdVideoData loser, CAdVideoData winner, GdtLoseType loseType, Integer adErrorCode, boolean adError, String adErrorMsg) {

        double ecp = 0;
        // A null code becomes the text "null", which matches neither prefix, so lossreason stays
        // "2".
        String adErrorMsgNo = "" + adErrorCode;
        String lossreason = "2";
        // Codes starting with these digits send loss reason "1" instead of "2"; the check is on
        // the decimal text, so 10081 also matches.
        if (adErrorMsgNo.startsWith("1008") || adErrorMsgNo.startsWith("1057")) {
            lossreason = "1";
        }

        if (adError) {
            // A load failure overrides whatever lose type the caller passed, and the type's desc
            // is what gets sent.
            loseType = GdtLoseType.ERROR;
        }
        // The winner's coefficient-adjusted ecpm is divided by this ad's coefficient, rounded to
        // four places, then multiplied by 100. For example, 15.0 / 1.5 gives 1000. A null
        // winner throws NullPointerException.
        ecp = DoubleUtil.getDoubleByFour(winner.getConfig().getCoefEcpm() / loser.getConfig().getCoef()) * 100;
        if (loser.getAdEntity() instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) loser.getAdEntity();
            // intValue truncates the computed price, so 1234.9 is sent as 1234.
            rewardVideoAD.sendLossNotification(Double.valueOf(ecp).intValue(), loseType.desc, lossreason);

        } else if (loser.getAdEntity() instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) loser.getAdEntity();
            unifiedInterstitialAD.sendLossNotification(Double.valueOf(ecp).intValue(), loseType.desc, lossreason);
        } else if (loser.getAdEntity() instanceof NativeUnifiedADData) {
            NativeUnifiedADData nativeAdData = (NativeUnifiedADData) loser.getAdEntity();
            nativeAdData.sendLossNotification(Double.valueOf(ecp).intValue(), loseType.desc, lossreason);
        }

        // The log shows this ad's coefficient-adjusted ecpm times 100 next to the price sent for
        // the winner.
        ALog.d("adSdk bidding failed " + loser.getConfig().getCoefEcpm() * 100.0 + " 胜方为：" + ecp);

    }

    /**
     * gdt竞价成功
     */
    public static void gdtWin(CAdVideoData winAdVideo) {

        if (winAdVideo.getAdEntity() instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) winAdVideo.getAdEntity();
            // The original ecpm times 100 is narrowed to a float and then truncated, so 12.345
            // gives 1234.
            rewardVideoAD.sendWinNotification(new Float(winAdVideo.getConfig().getOriginalEcpm() * 100.0).intValue());

        } else if (winAdVideo.getAdEntity() instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) winAdVideo.getAdEntity();
            unifiedInterstitialAD.sendWinNotification(new Float(winAdVideo.getConfig().getOriginalEcpm() * 100.0).intValue());
        } else if (winAdVideo.getAdEntity() instanceof NativeUnifiedADData) {
            NativeUnifiedADData nativeAdData = (NativeUnifiedADData) winAdVideo.getAdEntity();
            nativeAdData.sendWinNotification(new Float(winAdVideo.getConfig().getOriginalEcpm() * 100.0).intValue());
        }
    }

    public static void sendLoss(CAdVideoData loser) {

        // A null ad or entity is skipped quietly, so callers may pass any loser.
        if (loser == null || loser.getAdEntity() == null) {
            return;
        }

        if (loser.getAdEntity() instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) loser.getAdEntity();
            // Every entity type receives the same fixed values: price 0, code 10001 and reason
            // "1".
            rewardVideoAD.sendLossNotification(0, 10001, "1");
        } else if (loser.getAdEntity() instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) loser.getAdEntity();
            unifiedInterstitialAD.sendLossNotification(0, 10001, "1");
        } else if (loser.getAdEntity() instanceof NativeUnifiedADData) {
            NativeUnifiedADData nativeAdData = (NativeUnifiedADData) loser.getAdEntity();
            nativeAdData.sendLossNotification(0, 10001, "1");
        }
    }
}
