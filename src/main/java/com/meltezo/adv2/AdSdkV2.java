/*
 * Holds the SDK's singleton state and drives its startup chain. init stores the app and keys.
 * loadConfig fetches the server config, then the global params, and starts the ad caches only
 * after that. Each step runs in a callback of the step before, so the caches never start before
 * the params request has finished. loadSplash routes one splash request either to the splash cache
 * or to a platform class chosen by the prefix of the ad type.
 */
package com.meltezo.adv2;

import android.app.Activity;
import android.app.Application;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.SplashAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.adv2.model.splash.CAdSplashGDT;
import com.meltezo.adv2.model.splash.CAdSplashKS;
import com.meltezo.adv2.model.splash.CAdSplashTT;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.model.task.HttpGlobalParamsBean;
import com.meltezo.adv2.utils.AppUtils;
import com.meltezo.base.sdk.BuildConfigBase;
import com.meltezo.base.sdk.ad.AdDestroyManager;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.GsonUtils;

/**
 * The ad SDK's state: the app, its user, and the keys given to init. init also turns on
 * AdDestroyManager; the app's ad agent (AdManagerV2) installs the loader behind MixAdLoader.
 */
public class AdSdkV2 {
    /**
     * Public static mutable flags that start true, with no synchronization around them.
     */
    public static boolean isFirstExposure_splash = true;
    public static boolean isFirstExposure_video = true;
    public static boolean isFirstCacheLoad_splash = true;
    public static boolean isFirstCacheLoad_image = true;
    public static boolean isFirstCacheLoad_video = true;

    /**
     * An eager singleton whose fields stay null until init runs, so getters called before init
     * return null.
     */
    private static final AdSdkV2 INSTANCE = new AdSdkV2();

    private Application application;
    private UserProperty userProperty;
    private String appId;
    private String accessKey;

    public static AdSdkV2 instance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String accessKey, UserProperty userProperty) {
        this.application = application;
        this.appId = appId;
        this.accessKey = accessKey;
        this.userProperty = userProperty;
        AppUtils.track(application);
        AdDestroyManager.getInstance().changeEnable(true);
    }

    /**
     * Fetches the ad config (ApiSdkLoaderAd.getConfig) into AdConfigData, then the global params;
     * a failed call keeps the config in force.
     */
    public void loadConfig() {
        // Only onSuccess is overridden, so what happens when the config request fails is left to
        // ResponseObserver.
        ApiSdkLoaderAd.getInstance().getConfig().subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && response.result != null) {
                    // Round-trips the result through a Gson tree, so whatever type the response
                    // holds is mapped onto AdConfig by Gson's field mapping.
                    AdConfigData.getInstance().setConfig(GsonUtils.gson().fromJson(
                            GsonUtils.gson().toJsonTree(response.result), AdConfig.class));
                }
                // Runs even when the response had no result, so the params step and the caches
                // follow any successful config reply.
                loadGlobalParams();
            }
        });
    }

    /**
     * Syncs the global params (ApiSdkLoaderAd.getGlobalParams) into the config, then starts the ad
     * caches (init event); a failed call starts them with the config as it is.
     */
    private void loadGlobalParams() {
        ApiSdkLoaderAd.getInstance().getGlobalParams().subscribe(new ResponseObserver<HttpGlobalParamsBean>(null) {
            @Override
            public void onSuccess(HttpGlobalParamsBean response) {
                if (response != null && response.result != null) {
                    // Runs after setConfig above, so it works on the newly set config.
                    response.result.syncToAdConfig();
                }
                startCaches();
            }

            @Override
            public void onFailure(Throwable e) {
                // Calls the base handling first, then starts the caches anyway.
                super.onFailure(e);
                startCaches();
            }
        });
    }

    /**
     * Each successful loadConfig reaches this exactly once, through either path of
     * loadGlobalParams, so calling loadConfig again starts the caches again.
     */
    private void startCaches() {
        RenderAdCacheManager.getInstance().initCache();
        BiddingCacheService.getInstance().checkCacheNeedLoad(CacheEventType.init);
        InsertBiddingService.getInstance().insertBidCache(CacheEventType.init, null);
    }

    public Application getApplication() {
        return application;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSdkVersion() {
        return BuildConfigBase.AD_SDK_VERSION_NAME;
    }

    /**
     * Loads the splash ad of config's ad type (GDT, TT or KS splash) in the activity; with useCache
     * an ad of the same ad id loaded ahead (SplashAdCacheManager) answers first. Another type fails
     * with a message naming it.
     */
    public void loadSplash(boolean useCache, Activity activity, BaseAdRequestConfig config,
                           AdCallBack<CAdSplashData> callBack) {
        // Without useCache the splash cache is skipped entirely.
        CAdSplashData cached = useCache ? SplashAdCacheManager.getInstance().takeCache(config.getAdid()) : null;
        // Types are matched by string prefix, so any ad type whose decimal form begins with the
        // digits of a known splash constant routes to that platform. The branches are tried in
        // order, so the first constant whose digits match wins.
        String type = String.valueOf(config.getAdType());
        if (cached != null) {
            // A cached ad is delivered synchronously on the caller's thread, before any platform
            // class is built.
            callBack.onAdLoad(cached);
        } else if (type.startsWith(String.valueOf(AdType.GDT_SPLASH))) {
            // The new splash objects are not kept here, so the callback is the only way their
            // results come back.
            new CAdSplashGDT(activity, config, callBack);
        } else if (type.startsWith(String.valueOf(AdType.TT_SPLASH))) {
            new CAdSplashTT(activity, config, callBack);
        } else if (type.startsWith(String.valueOf(AdType.KS_SPLASH))) {
            // The KS splash is given no activity.
            new CAdSplashKS(config, callBack);
        } else {
            // Unknown types fail at once through the callback and do not throw.
            callBack.onAdFail("splash adType " + config.getAdType() + " not supported");
        }
    }
}
