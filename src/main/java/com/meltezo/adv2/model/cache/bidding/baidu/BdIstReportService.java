/*
 * Sends a Baidu win notice for a shown interstitial, choosing it by the decimal prefix of the ad
 * type.
 */
package com.meltezo.adv2.model.cache.bidding.baidu;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdData;

/**
 * Bidding notice for a shown interstitial: a Baidu interstitial (type prefix 1101) is told it won.
 */
public class BdIstReportService {
    public static void istBdRpt(CAdData ad) {
        // Any exception from the report is logged and swallowed, so a reporting failure never
        // reaches the caller.
        try {
            if (ad != null && String.valueOf(ad.getAdType()).startsWith("1101")) {
                BaiduBaseReportService.bdWin(ad);
            }
        } catch (Exception e) {
            ALog.d("adSdk bd ist report error " + e.getMessage());
        }
    }
}
