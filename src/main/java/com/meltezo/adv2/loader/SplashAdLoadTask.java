/*
 * Merges the "maxLst" and "allLst" id lists of the given map into one ordered list without
 * repeats. It then hands that list to a SplashAdLoader with caching off, which tries the ids in
 * that order.
 */
package com.meltezo.adv2.loader;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Live (no cache) splash load: the "maxLst" ids first, then the "allLst" ids not tried yet.
 */
public class SplashAdLoadTask {
    private final Activity activity;
    private final BaseAdRequestConfig config;
    private final AdEntity entity;
    private final AdCallBack<CAdSplashData> callBack;
    private final HashMap<String, List<Integer>> data;

    public SplashAdLoadTask(Activity activity, BaseAdRequestConfig config, AdEntity entity,
                            AdCallBack<CAdSplashData> callBack, HashMap<String, List<Integer>> data) {
        this.activity = activity;
        this.config = config;
        this.entity = entity;
        this.callBack = callBack;
        this.data = data;
    }

    public void start() {
        List<Integer> ids = new ArrayList<>();
        // A null map or a missing key adds nothing. If both lists are missing, the list stays
        // empty and the loader fails at once with "ids isEmpty".
        add(ids, data == null ? null : data.get("maxLst"));
        add(ids, data == null ? null : data.get("allLst"));
        new SplashAdLoader(activity, callBack, entity, ids, config, false).load();
    }

    private static void add(List<Integer> ids, List<Integer> more) {
        if (more != null) {
            for (Integer id : more) {
                // The first occurrence keeps its place. For example, maxLst [3, 5] and allLst [5,
                // 7, 3] give [3, 5, 7]. A null entry is kept once, like any other id.
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
    }
}
