package com.meltezo.adv2.model.cache;

import android.app.Activity;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.util.GsonUtils;

import java.lang.ref.WeakReference;

/**
 * Splash plans by request position id, and the activity splash ads load in. A plan is fetched
 * from the ad server (getAd); a failed call or an empty answer gives the caller null (no plan).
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
        ApiSdkLoaderAd.getInstance().getAd(posId).subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse response) {
                AdEntity plan = null;
                try {
                    if (response != null && response.result != null) {
                        plan = GsonUtils.gson().fromJson(GsonUtils.toJson(response.result), AdEntity.class);
                    }
                } catch (Exception e) {
                    ALog.d("adSdk splash plan parse error " + e.getMessage());
                }
                call.back(plan);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                call.back(null);
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
