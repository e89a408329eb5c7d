/*
 * Keeps a process-wide map from ad-type key to CoefInfo and a set of bidding ad types, both
 * refreshed by init, and turns an ad type plus an optional ecpm into a multiplier. getCoef cuts
 * types longer than four digits to their first four to find the CoefInfo and decides whether the
 * type counts as bidding. pickCoef then prefers a matching ecpm step rate over the flat bidding or
 * waterfall discount. A type with no CoefInfo gets 1.0, so before init runs every lookup returns
 * 1.0.
 */
package com.meltezo.base.sdk.ad.coef;

import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CoefTool {
    private static final ConcurrentHashMap<String, CoefInfo> coefficientMap = new ConcurrentHashMap<>();

    public static HashSet<String> biddingTypeSet = new HashSet<>();

    public static void init(List<BidConfigObj> bid, List<BidConfigObj> mediate, List<BidConfigObj> other, JsonObject value) {
        try {
            // A null value throws here and is caught below, leaving both the map and the bidding
            // set as they were.
            HashMap<String, CoefInfo> map = GsonUtils.gson().fromJson(value.toString(), new TypeToken<HashMap<String, CoefInfo>>() {
            }.getType());
            if (map != null && !map.isEmpty()) {
                // putAll merges, so keys missing from the new JSON keep their earlier entries;
                // only a null or empty result clears the map.
                coefficientMap.putAll(map);
            } else {
                coefficientMap.clear();
            }
            // Rebuilt from all three lists on every init, so a type counts as bidding only if one
            // of the latest lists contains it.
            biddingTypeSet.clear();
            addBiddingType(bid);
            addBiddingType(mediate);
            addBiddingType(other);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addBiddingType(List<BidConfigObj> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                BidConfigObj obj = list.get(i);
                if (obj != null && obj.getAdType() != null) {
                    // Stored as the decimal string so getCoef can match it exactly or by prefix
                    // against String.valueOf(adType).
                    biddingTypeSet.add(obj.getAdType().toString());
                }
            }
        }
    }

    public static double getCoefEcpm(int adType, double ecpm) {
        // Example: ecpm 200 with a coefficient of 0.9 gives 180.
        return ecpm * getCoef(adType, ecpm);
    }

    /**
     * Passes no ecpm, so step lists are skipped and only the flat discount applies.
     */
    public static double getCoef(int adType) {
        return getCoef(adType, null);
    }

    public static double getCoef(int adType, Double ecpm) {
        String type = String.valueOf(adType);
        boolean isShortType = true;
        // Example: 123456 looks up key "1234" and is bidding only if "123456" itself is in the
        // set; 1234 stays whole.
        if (type.length() > 4) {
            isShortType = false;
            type = type.substring(0, 4);
        }
        CoefInfo info = coefficientMap.get(type);
        boolean isBidding = biddingTypeSet.contains(String.valueOf(adType));
        if (info != null) {
            if (!isShortType) {
                return pickCoef(info, isBidding, ecpm);
            } else {
                // 短类型: 任一竞价类型以其为前缀即视为竞价
                Iterator<String> it = biddingTypeSet.iterator();
                while (it.hasNext()) {
                    if (it.next().startsWith(type)) {
                        isBidding = true;
                        break;
                    }
                }
                return pickCoef(info, isBidding, ecpm);
            }
        }
        return 1.0d;
    }

    private static double pickCoef(CoefInfo info, boolean isBidding, Double ecpm) {
        // Step lookup happens only when an ecpm is given; if no step matches, the flat discount is
        // used.
        if (ecpm != null) {
            Double stepRate = getStepRate(isBidding ? info.bidEcpmBinCoefficients : info.waterFallEcpmBinCoefficients, ecpm);
            if (stepRate != null) {
                return stepRate;
            }
        }
        return isBidding ? info.bidDiscountValue : info.waterFallDiscountValue;
    }

    /**
     * Sorts a copy of the non-null steps by min, highest first, and returns the first rate whose
     * min is at or below fen; the configured list keeps its order. Example: steps {min 0, rate
     * 0.8} and {min 100, rate 0.9} give 0.9 for 150 and 0.8 for 50; with only {min 100} and fen 50
     * it returns null.
     */
    private static Double getStepRate(List<CoefInfo.EcpmStepConf> list, double fen) {
        if (list != null && !list.isEmpty()) {
            List<CoefInfo.EcpmStepConf> ecpmStepConfList = new ArrayList<>();
            for (CoefInfo.EcpmStepConf conf : list) {
                if (conf != null) {
                    ecpmStepConfList.add(conf);
                }
            }
            // 降序排列
            ecpmStepConfList.sort((o1, o2) -> Integer.compare(o2.min, o1.min));
            for (CoefInfo.EcpmStepConf conf : ecpmStepConfList) {
                if (fen >= conf.min) {
                    return conf.rate;
                }
            }
        }
        return null;
    }
}
