/*
 * Reports whether a TT reward video's request id is among the last 100 ids recorded. The ids live
 * in a bounded, insertion-ordered map that all callers share under the class lock.
 */
package com.meltezo.adv2.tt;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Filters TT reward videos that come back with a request id already seen.
 */
public final class TTAdListService {
    private static final int MAX = 100;
    private static final Set<String> SEEN = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            // Runs after each insert, so once a 101st id goes in, the first-inserted id is
            // evicted. A repeated id does not reorder the map, so an id's age counts from its
            // first sighting.
            return size() > MAX;
        }
    });

    private TTAdListService() {
    }

    public static synchronized boolean isTTRepeat(TTRewardVideoAd ad, BaseAdRequestConfig config) {
        String reqId;
        try {
            reqId = AdSdkUtils.getTTReqId(ad);
        } catch (Exception e) {
            // An id that cannot be read is never recorded and never counts as a repeat.
            return false;
        }
        // add returns false when the id is already present, which is the repeat case.
        boolean repeat = !SEEN.add(reqId);
        if (repeat) {
            ALog.d("adSdk tt repeat ad " + reqId + " posId=" + (config == null ? null : config.getPosId()));
        }
        return repeat;
    }
}
