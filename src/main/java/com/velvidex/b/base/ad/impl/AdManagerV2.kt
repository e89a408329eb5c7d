/*
 * initAdSdk works in a fixed order. It takes the Application and the app info from BaseApp and
 * records the ad SDK version. It then fills a UserProperty with user, app and device fields and
 * points Api at the configured server. Only then does it start AdSdkV2, request its config and
 * install the loader. The other methods read AdSdkV2's state or the server config, return fixed
 * answers, or only log.
 */
package com.velvidex.b.base.ad.impl

import android.app.Application
import com.meltezo.adv2.AdSdkV2
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.helper.Api
import com.meltezo.adv2.hit.UserProperty
import com.meltezo.adv2.loader.api.SdkAdLoaderV2
import com.meltezo.base.sdk.BuildConfigBase
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.IMixAdManager
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.meltezo.base.sdk.log.LogReportManager
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.store.UserStore
import com.velvidex.base.library.tool.log.MLog

/**
 * Agent of the self-built aggregation SDK 2.0: initAdSdk starts AdSdkV2 with the app's info and
 * puts SdkAdLoaderV2 behind MixAdLoader, so every load of the app reaches it.
 */
class AdManagerV2 : IMixAdManager {

    override fun initAdSdk() {
        // Returns before doing anything if BaseApp.onCreate has not yet set the instance, so
        // nothing is set up in that case.
        val app: Application = BaseApp.getInstance() ?: return
        val info = BaseApp.appInfo
        BuildConfigBase.AD_SDK_VERSION_NAME = info.adSdkVersion()
        val user = UserProperty()
        user.userid = UserStore.userId()
        user.appid = info.appId()
        // the app's package, sent to the ad server as appPkgName
        user.vestPackage = info.applicationId()
        user.product = info.product()
        // deviceId creates and stores an id on its first call, so the id may be created here.
        user.device_id = info.deviceId()
        // With the AppInfo that BaseApp creates, this is always an empty string.
        user.oaid = info.oaid()
        user.activeChannel = info.channel()
        // The lock state is read once at init, from whatever lock answers were stored by then.
        user.isLock = info.isLock()
        // The ad server is a setting (string ad_server_base_url).
        Api.setBaseUrl(app.getString(R.string.ad_server_base_url))
        AdSdkV2.instance().init(app, info.appId(), "", user)
        AdSdkV2.instance().loadConfig()
        // The loader agent is installed after init and the config request, so loads routed through
        // MixAdLoader start only after the SDK has been started here.
        MixAdLoader.getInstance().setAdLoaderAgent(SdkAdLoaderV2())
        MLog.d("AdManagerV2 initAdSdk, sdkVersion=${getSdkVersion()}")
    }

    /**
     * Validity is judged only by AdSdkV2 holding a non-null application.
     */
    override fun adSdkIsValid(): Boolean = AdSdkV2.instance().application != null

    /**
     * No per-type delegate is offered: the answer is null for every ad type.
     */
    override fun getDelegate(adType: Int): IAdDelegate? = null

    /**
     * A null SDK version becomes an empty string.
     */
    override fun getSdkVersion(): String = AdSdkV2.instance().sdkVersion.orEmpty()

    /** The server's config may stop all exposures (AdConfig.canExposure). */
    override fun isCanExposure(): Boolean = AdConfigData.getInstance().config?.canExposure != false

    /**
     * Failure details go only to the debug log, through LogReportManager with cosFailData as the
     * step.
     */
    override fun cosFailData(ex1: String?, eMsg: String?) {
        LogReportManager.getInstance().log("cosFailData", ex1, eMsg)
    }

    /**
     * Fixed at five for every caller.
     */
    override fun retryCount(): Int = RETRY_COUNT

    /**
     * Both setters only log their argument; neither the channel nor the list is kept.
     */
    override fun setGDTGyChannel(channel: Int) {
        MLog.d("AdManagerV2 setGDTGyChannel=$channel")
    }

    override fun setAdActionBlackList(list: List<String>?) {
        MLog.d("AdManagerV2 setAdActionBlackList=$list")
    }

    companion object {
        // 无效广告的重试次数
        private const val RETRY_COUNT = 5
    }
}
