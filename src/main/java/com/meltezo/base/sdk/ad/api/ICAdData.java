/*
 * The shared contract for loaded ad objects: load and create times, the cache flag, the request
 * config, type codes, the wrapped network entity, and destroy(), which AdDestroyManager calls once
 * an ad's deadline passes.
 */
package com.meltezo.base.sdk.ad.api;

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public interface ICAdData<T> {
    void setLoadTime(long loadTime);


    long getCreateTime();

    boolean isCache();

    void setCache(boolean cache);

    BaseAdRequestConfig getConfig();

    int getAdType();

    void destroy();

    T getAdEntity();

    /**
     * @return 渲染类型
     */
    int getRenderType();

    String getTitle();

    int getBidModel();
}
