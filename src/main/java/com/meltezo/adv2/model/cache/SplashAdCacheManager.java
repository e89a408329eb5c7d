/*
 * Singleton with two pieces of state: a weakly held activity and a map of preloaded splash ads
 * keyed by ad id. setActivity must come before checkCacheNeedLoad, and the plans must already be
 * in AdSplashCacheV2. checkCacheNeedLoad then preloads one ad per plan into the map, and takeCache
 * removes it for use. getAdPlan is separate from that cache: it fetches a plan and always answers
 * the callback once.
 */
package com.meltezo.adv2.model.cache;

import android.app.Activity;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.helper.AdSplashCacheV2;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.util.GsonUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Splash plans by request position id, the activity splash ads load in, and the splash ads loaded
 * ahead by ad id. A plan is fetched from the ad server (getAd); a failed call or an empty answer
 * gives the caller null (no plan).
 */
public class SplashAdCacheManager {
    private static final SplashAdCacheManager INSTANCE = new SplashAdCacheManager();
    /**
     * Held weakly so this singleton does not keep the activity alive. The field is null before the
     * first setActivity, and once the activity has been collected, checkCacheNeedLoad returns
     * without loading.
     */
    private WeakReference<Activity> activity;
    /**
     * A concurrent map, so puts from load callbacks and removals in takeCache need no lock.
     */
    private final Map<Integer, CAdSplashData> cache = new ConcurrentHashMap<>();

    public static SplashAdCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads, into the activity kept by setActivity, the first ad of each known splash plan that
     * has none cached, for a later load of that ad (takeCache).
     */
    public void checkCacheNeedLoad() {
        Activity client = activity == null ? null : activity.get();
        if (client == null) {
            return;
        }
        for (AdEntity plan : AdSplashCacheV2.getInstance().getAdEntities()) {
            // Only the plan's info for its own posId is preloaded.
            AdEntity.AdInfo info = AdSplashCacheV2.getInstance().getAdInfoByPosId(plan, String.valueOf(plan.posId));
            // Infos without ext are skipped, and so are ids already in the map.
            if (info == null || info.ext == null || cache.containsKey(info.id)) {
                continue;
            }
            // The config is built from the ad info on top of a base config whose request position
            // is the plan's posId.
            BaseAdRequestConfig config = BaseAdRequestConfig.buildConfig(info,
                    new BaseAdRequestConfig.Builder().setRequestPosId(plan.posId).build());
            AdSdkV2.instance().loadSplash(false, client, config, new AdCallBack<CAdSplashData>() {
                @Override
                public void onAdLoad(CAdSplashData ad) {
                    // Marked as cached before storing, so later users can tell it was preloaded.
                    ad.setCache(true);
                    cache.put(info.id, ad);
                }

                @Override
                public void onAdFail(String msg) {
                    ALog.d("adSdk splash cache load fail " + msg);
                }
            });
        }
    }

    /** The cached splash ad of this ad id, taken out of the cache, or null. */
    public CAdSplashData takeCache(int adId) {
        // Removing makes each cached ad single use: a second call with the same id returns null
        // until a new preload stores one.
        return cache.remove(adId);
    }

    public void getAdPlan(int posId, DCall<AdEntity> call) {
        // No disposables are given, so nothing can cancel this request.
        ApiSdkLoaderAd.getInstance().getAd(posId).subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse response) {
                AdEntity plan = null;
                try {
                    if (response != null && response.result != null) {
                        // The raw BaseResponse leaves result untyped, so it goes back to JSON and
                        // is parsed again as AdEntity.
                        plan = GsonUtils.gson().fromJson(GsonUtils.toJson(response.result), AdEntity.class);
                    }
                } catch (Exception e) {
                    // A parse error is only logged. The callback still receives null below, so it
                    // runs once whether parsing succeeds or not.
                    ALog.d("adSdk splash plan parse error " + e.getMessage());
                }
                call.back(plan);
            }

            @Override
            public void onFailure(Throwable e) {
                // Keeps the default log line, then reports no plan.
                super.onFailure(e);
                call.back(null);
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
