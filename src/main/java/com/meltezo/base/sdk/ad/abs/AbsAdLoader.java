/*
 * A base IAdLoader whose combined video-plus-insert load falls back to a plain video load.
 * Subclasses supply every other loading method.
 */
package com.meltezo.base.sdk.ad.abs;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdLoader;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public abstract class AbsAdLoader implements IAdLoader {
    @Override
    public void loadVideoWithInsertAd(Activity activity,
                                      BaseAdRequestConfig insertAdRequestConfig,
                                      AdCallBack<CAdData> insertCallback,
                                      BaseAdRequestConfig videoRequestConfig, AdCallBack<CAdVideoData> videoCallback) {
        // insertAdRequestConfig and insertCallback are ignored, so the insert callback is never
        // invoked unless a subclass overrides this method.
        loadVideo(activity, videoRequestConfig, videoCallback);
    }
}
