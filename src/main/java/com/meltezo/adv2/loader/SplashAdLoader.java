/*
 * Loads splash ads one id at a time. It keeps a copy of the id list and a cursor into it. Each
 * failure reported by AdSdkV2.loadSplash calls next again with that failure's message, so the
 * chain moves one id forward per failed load and stops at the first success or when no usable id
 * is left.
 */
package com.meltezo.adv2.loader;

import android.app.Activity;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.helper.AdSplashCacheV2;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tries the plan's ads of the given ids in order until one loads; the last failure goes to the
 * callback. useCache is handed to AdSdkV2.loadSplash.
 */
public class SplashAdLoader {
    private final Activity activity;
    private final AdCallBack<CAdSplashData> callBack;
    private final AdEntity entity;
    private final List<Integer> ids;
    private final BaseAdRequestConfig config;
    private final boolean useCache;
    /**
     * Moves forward only, so an instance walks its list once. Calling load again after the list is
     * used up fails at once with "ids isEmpty".
     */
    private int index;

    public SplashAdLoader(Activity activity, AdCallBack<CAdSplashData> callBack, AdEntity entity, List<Integer> ids,
                          BaseAdRequestConfig config, boolean useCache) {
        this.activity = activity;
        this.callBack = callBack;
        this.entity = entity;
        // A copy, so later changes to the caller's list cannot shift the cursor.
        this.ids = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
        this.config = config;
        this.useCache = useCache;
    }

    public void load() {
        next("ids isEmpty");
    }

    private void next(String lastMsg) {
        AdEntity.AdInfo info = null;
        // Null ids and ids with no ad info in the plan are skipped without a load, and they leave
        // the reported message unchanged.
        while (info == null && index < ids.size()) {
            Integer id = ids.get(index++);
            info = id == null ? null : AdSplashCacheV2.getInstance().getAdInfoById(entity, id);
        }
        // A found info without ext also ends the chain, and ids after it are not tried. For
        // example, ids [1, 2, 3] where 1 fails with "timeout", 2 has no info and 3 has no ext
        // report "timeout".
        if (info == null || info.ext == null) {
            callBack.onAdFail(lastMsg);
            return;
        }
        ALog.d("adSdk splash try adId=" + info.id + " cache=" + useCache);
        // Each try gets its own config, built from the ad info on top of the caller's base config.
        AdSdkV2.instance().loadSplash(useCache, activity, BaseAdRequestConfig.buildConfig(info, config),
                new AdCallBack<CAdSplashData>() {
                    @Override
                    public void onAdLoad(CAdSplashData ad) {
                        callBack.onAdLoad(ad);
                    }

                    @Override
                    public void onAdFail(String msg) {
                        next(msg);
                    }
                });
    }
}
