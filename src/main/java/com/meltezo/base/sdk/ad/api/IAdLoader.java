/*
 * The contract for loading each kind of ad (splash, insert, reward video, and a combined
 * video-plus-insert request), with results delivered through typed AdCallBack objects instead of
 * return values, plus a getMaxECpm price query.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;

import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public interface IAdLoader {
    Double getMaxECpm();

    /**
     * 开屏广告
     **/
    void loadSplash(Activity activity, BaseAdRequestConfig requestConfig, AdCallBack<CAdSplashData> callback);


    void loadInsertAd(BaseAdRequestConfig requestConfig, AdCallBack<CAdData> callback);

    void loadVideo(Activity activity, BaseAdRequestConfig requestConfig, AdCallBack<CAdVideoData> callback);

    /**
     * Each ad in the combined request has its own config and callback. AbsAdLoader's default
     * serves only the video half.
     */
    void loadVideoWithInsertAd(Activity activity,
                               BaseAdRequestConfig insertAdRequestConfig,
                               AdCallBack<CAdData> insertCallback,
                               BaseAdRequestConfig videoRequestConfig, AdCallBack<CAdVideoData> videoCallback);
}
