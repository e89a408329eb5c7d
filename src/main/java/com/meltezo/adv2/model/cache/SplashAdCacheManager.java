package com.meltezo.adv2.model.cache;

import android.app.Activity;

import com.meltezo.adv2.helper.AdSplashCacheV2;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.model.AdEntity;

import java.lang.ref.WeakReference;

/**
 * Splash plans by request position id, and the activity splash ads load in. A plan is answered
 * from the plans already cached (AdSplashCacheV2); with none, the caller gets null (no plan).
 */
public class SplashAdCacheManager {
    private static final SplashAdCacheManager INSTANCE = new SplashAdCacheManager();
    private WeakReference<Activity> activity;

    public static SplashAdCacheManager getInstance() {
        return INSTANCE;
    }

    public void checkCacheNeedLoad() {
    }

    public void getAdPlan(int posId, DCall<AdEntity> call) {
        call.back(AdSplashCacheV2.getInstance().getAdEntityByPosId(String.valueOf(posId)));
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
