/*
 * Static helpers that rank video ads and pull ids out of third-party ad SDK objects.
 */
package com.meltezo.adv2;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.List;

public final class AdSdkUtils {
    private AdSdkUtils() {
    }

    /**
     * Best first, by the coefficient-adjusted ecpm of each ad's config.
     */
    public static void sortCAdData(List<CAdVideoData> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        // Comparing b to a gives descending order, so ads at 3.5 and 2.0 end with 3.5 first. The
        // list is sorted in place, so it must be mutable.
        list.sort((a, b) -> Double.compare(coefEcpm(b), coefEcpm(a)));
    }

    private static double coefEcpm(CAdVideoData ad) {
        // A null ad or config counts as 0, so it sorts below any positive ecpm.
        return ad == null || ad.getConfig() == null ? 0d : ad.getConfig().getCoefEcpm();
    }

    /**
     * The request id the TT SDK puts in the ad's media extra info; throws when it has none.
     */
    public static String getTTReqId(TTRewardVideoAd ad) {
        Object id = ad.getMediaExtraInfo().get("request_id");
        if (id == null) {
            throw new IllegalStateException("no request_id");
        }
        return id.toString();
    }

    /**
     * A KS position id as the KS SDK takes it, or -1 when it is not a number.
     */
    public static long getKsPosId(String posId) {
        try {
            return Long.parseLong(posId);
        } catch (Exception e) {
            // Null, blank or "12a" all give -1.
            return -1;
        }
    }
}
