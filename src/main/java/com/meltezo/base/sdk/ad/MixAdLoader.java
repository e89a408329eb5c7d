/*
 * A process-wide IAdLoader singleton that forwards every call to an agent supplied through
 * setAdLoaderAgent. While no agent is set, each load call returns without doing anything and
 * getMaxECpm returns 0.
 */
package com.meltezo.base.sdk.ad;

import android.app.Activity;

import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.api.IAdLoader;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public class MixAdLoader implements IAdLoader {
    /**
     * Each method reads this field once into a local, so the null check and the call use the same
     * agent even if it is replaced in between. The field is not volatile, so an agent set on
     * another thread may not be seen at once.
     */
    private IAdLoader adLoaderAgent;

    private MixAdLoader() {
    }

    public static MixAdLoader getInstance() {
        return MixAdLoaderHolder.instance;
    }

    public void setAdLoaderAgent(IAdLoader adLoaderAgent) {
        this.adLoaderAgent = adLoaderAgent;
    }

    @Override
    public Double getMaxECpm() {
        IAdLoader adLoaderAgent = this.adLoaderAgent;
        if (adLoaderAgent != null) {
            return adLoaderAgent.getMaxECpm();
        }
        // Returns 0 rather than null when there is no agent, so callers can unbox the result
        // directly.
        return 0d;
    }

    @Override
    public void loadSplash(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdSplashData> callback) {
        IAdLoader adLoaderAgent = this.adLoaderAgent;
        if (adLoaderAgent != null) {
            // Without an agent, the request is dropped and the callback never fires. The same
            // holds for the other load methods here.
            adLoaderAgent.loadSplash(activity, config, callback);
        }
    }

    @Override
    public void loadInsertAd(BaseAdRequestConfig config, AdCallBack<CAdData> callback) {
        IAdLoader adLoaderAgent = this.adLoaderAgent;
        if (adLoaderAgent != null) {
            adLoaderAgent.loadInsertAd(config, callback);
        }
    }

    @Override
    public void loadVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> callback) {
        IAdLoader adLoaderAgent = this.adLoaderAgent;
        if (adLoaderAgent != null) {
            adLoaderAgent.loadVideo(activity, config, callback);
        }
    }

    @Override
    public void loadVideoWithInsertAd(Activity activity, BaseAdRequestConfig insertAdRequestConfig,
                                      AdCallBack<CAdData> insertCallback,
                                      BaseAdRequestConfig videoRequestConfig, AdCallBack<CAdVideoData> videoCallback) {
        IAdLoader adLoaderAgent = this.adLoaderAgent;
        if (adLoaderAgent != null) {
            adLoaderAgent.loadVideoWithInsertAd(activity, insertAdRequestConfig, insertCallback, videoRequestConfig, videoCallback);
        }
    }

    /**
     * The holder initializes the singleton on the first getInstance call, relying on class
     * initialization for thread safety.
     */
    private static class MixAdLoaderHolder {
        private static final MixAdLoader instance = new MixAdLoader();
    }
}
