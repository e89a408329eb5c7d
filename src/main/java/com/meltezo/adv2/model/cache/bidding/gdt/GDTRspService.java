package com.meltezo.adv2.model.cache.bidding.gdt;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Real-price extraction and win/loss notifications for GDT entities.
 */
public class GDTRspService {

    /**
     * A stored ecpm is truncated to an int and scaled by 100 to match the entity's unit before the
     * shared /100. For example, 12.7 becomes 1200 and then 12.0. An unrecognised entity type
     * leaves the price at 0.
     */
    public static void setRealPrice(CAdVideoData cAdVideoDataObj_) {

        int price = 0;
        if (cAdVideoDataObj_.getEcpm() == null) {
            if (cAdVideoDataObj_.getAdEntity() instanceof RewardVideoAD) {
                price = ((RewardVideoAD) cAdVideoDataObj_.getAdEntity()).getECPM();
            } else if (cAdVideoDataObj_.getAdEntity() instanceof UnifiedInterstitialAD) {
                price = ((UnifiedInterstitialAD) cAdVideoDataObj_.getAdEntity()).getECPM();
            } else if (cAdVideoDataObj_.getAdEntity() instanceof NativeUnifiedADData) {
                price = ((NativeUnifiedADData) cAdVideoDataObj_.getAdEntity()).getECPM();
            }
        } else {
            price = cAdVideoDataObj_.getEcpm().intValue() * 100;
        }
        cAdVideoDataObj_.getConfig().setEcpm(DoubleUtil.getDoubleByFour((double) (price) / 100));
        ALog.d("showSetRealPrice gdt", "price:" + price + " |ecpm:" + cAdVideoDataObj_.getConfig().getCoefEcpm());
        HitProperty.hit("showSetRealPrice").put("extend1", "gdt price:" + price + " |price:" + cAdVideoDataObj_.getConfig().getCoefEcpm());
    }

    /**
     * gdt 竞败
     *
     * @param loseType  竞价失败原因
     * @param adError   是否是广告加载失败
     * @param winner    最高竞败ECPM
     */
    public static void gdtLose(CAdVideoData currentAdVideo_, CAdVideoData winner, GdtLoseType loseType, Integer adErrorCode, boolean adError, String adErrorMsg) {

        double ecp = 0;
        String adErrorMsgNo = "" + adErrorCode;
        // The loss reason defaults to "2". Error codes starting with 1008 or 1057 switch it to
        // "1".
        String lossreason = "2";
        if (adErrorMsgNo.startsWith("1008") || adErrorMsgNo.startsWith("1057")) {
            lossreason = "1";
        }

        // A load error replaces whatever loss type the caller passed.
        if (adError) {
            loseType = GdtLoseType.ERROR;
        }
        // The winner's coefficient-adjusted ecpm is divided by this ad's coefficient, rounded to
        // four places, then multiplied by 100. For example, 15.0 / 1.5 gives 1000. A null
        // winner throws NullPointerException.
        ecp = DoubleUtil.getDoubleByFour(winner.getConfig().getCoefEcpm() / currentAdVideo_.getConfig().getCoef()) * 100;
        if (currentAdVideo_.getAdEntity() instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) currentAdVideo_.getAdEntity();
            // Double.intValue drops the fraction of the winning price.
            rewardVideoAD.sendLossNotification(Double.valueOf(ecp).intValue(), loseType.desc, lossreason);

        } else if (currentAdVideo_.getAdEntity() instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) currentAdVideo_.getAdEntity();
            unifiedInterstitialAD.sendLossNotification(Double.valueOf(ecp).intValue(), loseType.desc, lossreason);
        } else if (currentAdVideo_.getAdEntity() instanceof NativeUnifiedADData) {
            NativeUnifiedADData nativeAdData = (NativeUnifiedADData) currentAdVideo_.getAdEntity();
            nativeAdData.sendLossNotification(Double.valueOf(ecp).intValue(), loseType.desc, lossreason);
        }

        ALog.d("adSdk bidding failed " + currentAdVideo_.getConfig().getCoefEcpm() * 100.0 + " 胜方为：" + ecp);

    }

    /**
     * gdt竞价成功
     */
    public static void gdtWin(CAdVideoData winAdVideo) {

        // The win reports the original ecpm, before any coefficient, times 100 and truncated
        // through Float. For example, 12.345 sends 1234.
        if (winAdVideo.getAdEntity() instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) winAdVideo.getAdEntity();
            rewardVideoAD.sendWinNotification(new Float(winAdVideo.getConfig().getOriginalEcpm() * 100.0).intValue());

        } else if (winAdVideo.getAdEntity() instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) winAdVideo.getAdEntity();
            unifiedInterstitialAD.sendWinNotification(new Float(winAdVideo.getConfig().getOriginalEcpm() * 100.0).intValue());
        } else if (winAdVideo.getAdEntity() instanceof NativeUnifiedADData) {
            NativeUnifiedADData nativeAdData = (NativeUnifiedADData) winAdVideo.getAdEntity();
            nativeAdData.sendWinNotification(new Float(winAdVideo.getConfig().getOriginalEcpm() * 100.0).intValue());
        }
    }

    /**
     * Sends a loss with price 0, code 10001 and reason "1", with no winning price. Null data or a
     * null entity is ignored.
     */
    public static void sendLoss(CAdVideoData currentAdVideo_) {

        if (currentAdVideo_ == null || currentAdVideo_.getAdEntity() == null) {
            return;
        }

        if (currentAdVideo_.getAdEntity() instanceof RewardVideoAD) {
            RewardVideoAD rewardVideoAD = (RewardVideoAD) currentAdVideo_.getAdEntity();
            rewardVideoAD.sendLossNotification(0, 10001, "1");
        } else if (currentAdVideo_.getAdEntity() instanceof UnifiedInterstitialAD) {
            UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) currentAdVideo_.getAdEntity();
            unifiedInterstitialAD.sendLossNotification(0, 10001, "1");
        } else if (currentAdVideo_.getAdEntity() instanceof NativeUnifiedADData) {
            NativeUnifiedADData nativeAdData = (NativeUnifiedADData) currentAdVideo_.getAdEntity();
            nativeAdData.sendLossNotification(0, 10001, "1");
        }
    }
}
