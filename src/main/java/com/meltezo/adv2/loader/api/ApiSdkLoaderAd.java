/*
 * Builds the parameter maps for the ad gateway calls and hands them to the SdkAdApiService
 * obtained from ADApiServiceManager, returning each Observable after composing it with RxUtil's
 * scheduler helper. Each call reads the current values from the AdSdkV2 instance when it runs, so
 * changes to the user property or access key affect later requests. getConfig and getGlobalParams
 * share configParams, while getInnerDiyLockAd builds its own set.
 */
package com.meltezo.adv2.loader.api;

import com.meltezo.adbase.innerdiylock.model.InnerDiyLockAdConfig;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.ADApiServiceManager;
import com.meltezo.adv2.loader.Params;
import com.meltezo.adv2.loader.SdkAdApiService;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.task.HttpGlobalParamsBean;
import com.meltezo.adv2.utils.RxUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ApiSdkLoaderAd {

    <T> T getService(Class<T> cls) {
        return ADApiServiceManager.instance().getApiService(cls);
    }

    public static ApiSdkLoaderAd getInstance() {
        // The holder class defers creating the single instance until first use, and class
        // initialization makes that creation happen once.
        return LoaderAdHolder.INSTANCE;
    }

    private static class LoaderAdHolder {
        private static final ApiSdkLoaderAd INSTANCE = new ApiSdkLoaderAd();
    }

    private ApiSdkLoaderAd() {
    }

    private SdkAdApiService getService() {
        return getService(SdkAdApiService.class);
    }

    //v1_1
    public Observable<BaseResponse> getAd(int posId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", AdSdkV2.instance().getAppId());
        params.put("posId", posId);
        // Always sent, as an empty string.
        params.put("jsDomainName", "");
        // The host package name is included only when the user property's isLock is false.
        if (!AdSdkV2.instance().getUserProperty().isLock) {
            params.put("appPkgName", AdSdkV2.instance().getApplication().getPackageName());
        }
        // Unlike configParams, the access key travels only in the header here.
        return getService().getAd(Api.getAdUrl("ap-gateway/ap/v1.1/getAd"), params, AdSdkV2
                .instance().getAccessKey()).compose(RxUtil.schedulerHelper());
    }

    //config
    public Observable<BaseResponse> getConfig() {
        return getService().config(Api.getAdUrl("ap-gateway/ap/v1.2/getConfig"), configParams().params(), AdSdkV2
                .instance().getAccessKey()).compose(RxUtil.schedulerHelper());
    }

    //全局参数, sent with the config's fields
    public Observable<HttpGlobalParamsBean> getGlobalParams() {
        return getService().getGlobalParams(Api.getAdUrl("ap-gateway/ap/v1/getGlobalParams"), configParams().params(),
                AdSdkV2.instance().getAccessKey()).compose(RxUtil.schedulerHelper());
    }

    private Params configParams() {
        UserProperty userProperty = AdSdkV2.instance().getUserProperty();
        // A new Params is built on each call; the access key appears both as a field here and as
        // the header added by the caller.
        return Params.gen()
                .put("appId", userProperty.getAppid())
                .put("accessKey", AdSdkV2.instance().getAccessKey())
                .put("appPkgName", userProperty.getVestPackage())
                .put("isLockedByApi", userProperty.isLock);
    }


    //锁屏区域广告
    public Observable<BaseResponse<InnerDiyLockAdConfig>> getInnerDiyLockAd() {
        UserProperty userProperty = AdSdkV2.instance().getUserProperty();
        // Adds userId and sdkVersion to the config fields but leaves out accessKey, which goes
        // only in the header.
        Params params = Params.gen()
                .put("userId", userProperty.getUserid())
                .put("appId", userProperty.getAppid())
                .put("appPkgName", userProperty.getVestPackage())
                .put("sdkVersion", AdSdkV2.instance().getSdkVersion())
                .put("isLockedByApi", userProperty.isLock);
        return getService().diyLockAd(Api.getAdUrl("ap-gateway/ap/v1/getLockAreaAd"), params.params(),
                AdSdkV2
                        .instance().getAccessKey()).compose(RxUtil.schedulerHelper());
    }

}
