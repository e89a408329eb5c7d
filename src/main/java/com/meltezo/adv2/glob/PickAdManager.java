/*
 * Keeps a per-platform exposure tally that init resets. onAdExposure increments the count and logs
 * it next to the limit; no method here compares the two. All methods lock the instance, so counts
 * from different threads do not get lost.
 */
package com.meltezo.adv2.glob;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts ad exposures per platform (first four digits of the ad type) against the freshness
 * limits sent by the server.
 */
public class PickAdManager {
    private static final PickAdManager INSTANCE = new PickAdManager();
    /**
     * Limits keyed by the four-character platform prefix, copied in by init.
     */
    private final Map<String, Integer> freshnessLimit = new HashMap<>();
    /**
     * Exposures per platform since the last init.
     */
    private final Map<String, Integer> exposureCount = new HashMap<>();
    private int skipCsjAdNum;

    public static PickAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the counts too, so a new limit map starts every platform from zero. Null limits leave
     * the map empty.
     */
    public synchronized void init(Map<String, Integer> limits) {
        freshnessLimit.clear();
        exposureCount.clear();
        if (limits != null) {
            freshnessLimit.putAll(limits);
        }
    }

    public synchronized void onAdExposure(BaseAdRequestConfig config, int adType, long msSinceLoad, boolean adIsCache,
                                          String showReason, String hitId, boolean cbIsCache) {
        String key = platform(adType);
        Integer count = exposureCount.get(key);
        // The first exposure of a platform stores 1.
        exposureCount.put(key, count == null ? 1 : count + 1);
        ALog.d("adSdk pick exposure type=" + adType + " count=" + exposureCount.get(key) + " limit=" + freshnessLimit.get(key)
                + " ms=" + msSinceLoad + " cache=" + adIsCache + "/" + cbIsCache + " reason=" + showReason + " hitId=" + hitId);
    }

    public synchronized void setSkipCsjAdNum(int num) {
        skipCsjAdNum = num;
    }

    private static String platform(int adType) {
        String type = String.valueOf(adType);
        // Example: 10015 gives "1001" and 123 stays "123". A negative type keeps its minus sign as
        // one of the four characters, so -10015 gives "-100".
        return type.length() > 4 ? type.substring(0, 4) : type;
    }
}
