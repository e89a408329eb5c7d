/*
 * Holds the shared state of a splash ad wrapper: the platform ad object, its request config, an
 * optional listener, creation and load timestamps, and whether the ad came from a cache. hit
 * reports an action through SdkHit. For "exposure" it also sends the elapsed time since loadTime,
 * the ecpm values and a cache-or-SDK property event, then clears the global first-exposure flag.
 * setLoadTime therefore belongs before an exposure hit, and destroy drops the listener and ad
 * references.
 */
package com.meltezo.adv2.model.splash;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * 广告基类
 *
 */
public abstract class CAdSplashBase<T> extends CAdSplashData<T> {

    protected T adEntity;

    protected BaseAdRequestConfig config;

    // 当前广告源创建时间
    private long createTime = System.currentTimeMillis();

    protected SplashAdListener splashAdListener;

    // 广告加载时间
    protected long loadTime;

    /**
     * Set through setCache and read by hit to choose which exposure action is sent.
     */
    private boolean isCache; // 是否来自广告缓存

    public CAdSplashBase(T adEntity, BaseAdRequestConfig config) {
        this.adEntity = adEntity;
        this.config = config;
    }

    @Override
    public void setSplashAdListener(SplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    @Override
    public T getAdEntity() {
        return adEntity;
    }


    /**
     * The action string picks the branch: only the exact value "exposure" reports timing and ecpm
     * data, and every other action sends the shorter SdkHit call.
     */
    protected void hit(String action, boolean prepare) {
        int adType = config.getAdType();
        if ("exposure".equals(action)) {
            // Elapsed time is now minus loadTime, e.g. loadTime 1000 and now 3500 give 2500. If
            // setLoadTime was never called, loadTime is 0 and the value equals the current epoch
            // millis.
            SdkHit.hit(action, config.getPosId(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(),
                    prepare, config.isDefaultAd(), config.isGoldPosition(),
                    adType, System.currentTimeMillis() - loadTime, loadTime, AdSdkV2.isFirstExposure_splash);

            // The three ecpm figures are packed into one "|"-separated string under a single
            // property key.
            HitProperty.hit("AdData").put("getOriginalEcpm:extend1", getConfig().getOriginalEcpm() + "|getCoef:" + getConfig().getCoef() + "|getCoefEcpm:" + getConfig().getCoefEcpm());
            // Exactly one of the two ad_action events is sent per exposure, depending on the cache
            // flag.
            if (isCache) {
                HitProperty.hit("AdData").put("ad_action", "splash_exposure_ad_from_cache").send();
            } else {
                HitProperty.hit("AdData").put("ad_action", "splash_exposure_ad_from_SDK").send();
            }

            // The flag is static on AdSdkV2, so after the first splash exposure every later
            // exposure from any instance reports as not first.
            AdSdkV2.isFirstExposure_splash = false;

        } else {
            // Non-exposure actions carry no timing or first-exposure values.
            SdkHit.hit(action, config.getPosId(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(),
                    prepare, config.isDefaultAd(), config.isGoldPosition(), adType);
        }

    }


    @Override
    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setCache(boolean cache) {
        isCache = cache;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    @Override
    public void destroy() {
        // Only the references are cleared; the config stays, so getConfig and getAdType still work
        // after destroy.
        splashAdListener = null;
        adEntity = null;
    }

}
