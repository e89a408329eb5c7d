/*
 * After an interstitial wins, reads the price its network SDK reports on the winning entity and
 * stores it divided by 100 as the config ecpm, then logs it and sends a showSetRealPrice hit.
 * There is one method per network, and each acts only when the entity is that network's
 * interstitial class; otherwise the config is left unchanged.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.kwad.sdk.api.KsInterstitialAd;
import com.noah.api.InterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Map;

public class InsertRealPrice {
    public static void setTTRealPrice(CAdData winAdVideo) {

        Map<String, Object> mediaExtraInfo = null;
        if (winAdVideo.getAdEntity() instanceof TTFullScreenVideoAd) {
            mediaExtraInfo = ((TTFullScreenVideoAd) winAdVideo.getAdEntity()).getMediaExtraInfo();
        }
        // The price is read only from the full-screen ad's media extra info under the key "price";
        // without that entry nothing is written.
        if (mediaExtraInfo != null && mediaExtraInfo.get("price") != null) {
            Object price = mediaExtraInfo.get("price");
            if (price != null) {
                // Any number type is read as a double. For example, 850.0 gives 8.5.
                Double p = ((Number) price).doubleValue();//第一步解析出来
                winAdVideo.getConfig().setEcpm(DoubleUtil.getDoubleByFour(p / 100));
                ALog.d("showSetRealPrice tt ist", "price:" + price + " |price:" + winAdVideo.getConfig().getCoefEcpm());
                HitProperty.hit("showSetRealPrice").put("extend1", "tt ist price:" + price + " |price:" + winAdVideo.getConfig().getCoefEcpm());
            }
        }
    }

    public static void setKsRealPrice(CAdData winAdVideo) {

        if (winAdVideo.getAdEntity() instanceof KsInterstitialAd) {
            // For example, an SDK ECPM of 1250 is stored as 12.5.
            int price = ((KsInterstitialAd) winAdVideo.getAdEntity()).getECPM();
            winAdVideo.getConfig().setEcpm(DoubleUtil.getDoubleByFour((double) (price) / 100));
            ALog.d("showSetRealPrice ks ist", "price:" + price + " |price:" + winAdVideo.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "ks ist price:" + price + " |price:" + winAdVideo.getConfig().getCoefEcpm());
        }
    }

    public static void setBDRealPrice(CAdData winAdVideo) {

        if (winAdVideo.getAdEntity() instanceof ExpressInterstitialAd) {
            String price = ((ExpressInterstitialAd) winAdVideo.getAdEntity()).getECPMLevel();
            double defValue = 0;
            // A blank level leaves defValue at 0, so ecpm is set to 0; the untrimmed string is
            // what gets parsed, and a non-numeric one throws NumberFormatException.
            if (!price.trim().isEmpty()) {
                defValue = Double.parseDouble(price);
            }
            winAdVideo.getConfig().setEcpm(DoubleUtil.getDoubleByFour(defValue / 100));
            ALog.d("showSetRealPrice bd ist", "price:" + defValue + " |price:" + winAdVideo.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "bd ist price:" + defValue + " |price:" + winAdVideo.getConfig().getCoefEcpm());
        }
    }

    public static void setGDTRealPrice(CAdData winAdVideo) {

        if (winAdVideo.getAdEntity() instanceof UnifiedInterstitialAD) {
            int price = ((UnifiedInterstitialAD) winAdVideo.getAdEntity()).getECPM();
            winAdVideo.getConfig().setEcpm(DoubleUtil.getDoubleByFour((double) (price) / 100));
            ALog.d("showSetRealPrice gdt ist", "price:" + price + " |price:" + winAdVideo.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "gdt ist price:" + price + " |price:" + winAdVideo.getConfig().getCoefEcpm());
        }
    }

    public static void setAliRealPrice(CAdData winAdVideo) {

        Object adEntity = winAdVideo.getAdEntity();

        if (adEntity instanceof InterstitialAd) {
            // The price arrives as a double, so no integer conversion happens before dividing, for
            // example 880.0 gives 8.8.
            double price = ((InterstitialAd) adEntity).getPrice();
            winAdVideo.getConfig().setEcpm(DoubleUtil.getDoubleByFour(price / 100));
            ALog.d("showSetRealPrice ali ist", "price:" + price + " |price:" + winAdVideo.getConfig().getCoefEcpm());
            HitProperty.hit("showSetRealPrice").put("extend1", "ali ist price:" + price + " |price:" + winAdVideo.getConfig().getCoefEcpm());
        }
    }
}
