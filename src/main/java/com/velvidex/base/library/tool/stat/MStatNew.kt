/*
 * Turns app, HTTP, login, game and ad events into analytics records. Most public methods start a
 * record with MStat.hit under a fixed event name, fill positional fields such as extend1 to
 * extend5, pos_id or ad_action, and then call send. Two timestamps held in this singleton link
 * calls: hitOpenGame stores when the game page opened and reads clickWechatLoginTimestamp, which
 * callers must set beforehand, and hitGameLoadOver measures from the stored opening time. Ad
 * events share two private builders: hitAdDataWithAdAction for the AdData record, and
 * v2HitAdAnyAction for close, click, skip and reward. Some methods pass true to send, and
 * hitAdLoadStatistics also reports through MNet before it records.
 */
package com.velvidex.base.library.tool.stat

import android.text.TextUtils
import com.meltezo.base.sdk.BuildConfigBase
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.model.AdInfoEntity
import com.meltezo.base.sdk.ad.model.ApkEntity
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.debug.util.DeviceUtil
import com.velvidex.base.library.tool.MTime
import java.util.Locale

/**
 * A Kotlin object, so the two timestamp fields are shared by every caller in the process, and
 * nothing here synchronizes access to them.
 */
object MStatNew {

    /**
     * Set by code outside this object, where zero means no click was recorded; hitOpenGame reports
     * a login-to-game duration only when this is above zero. It is subtracted from
     * MTime.getElapsedRealtime, so it must come from that same clock to give a real duration.
     */
    var clickWechatLoginTimestamp: Long = 0
    /**
     * Written only by hitOpenGame, using the elapsed-realtime clock; hitGameLoadOver treats zero
     * as never opened. It is never reset here, so a later load measures from the latest opening.
     */
    var openGameActivityTimestamp: Long = 0

    // region http请求统计
    fun hitHttpRequest(url: String, success: Boolean, startTime: Long, info: String = "") {
        // The query string is cut off so that extend1 reports the path without parameters, e.g.
        // "/api/user?id=5" becomes "/api/user", and a URL with no "?" is kept whole.
        var requestUrl = url
        val index = url.indexOf("?")
        if (index != -1) requestUrl = url.substring(0, index)
        // extend2 is computed as a difference, so startTime must be taken from
        // MTime.getElapsedRealtime; with a startTime of 0 it reports the whole elapsed-realtime
        // value instead of a duration.
        MStat.hit("HttpRequest")
                .put("extend1", "$requestUrl request ${if (success) "success" else "failed"}")
                .put("extend2", MTime.getElapsedRealtime() - startTime)
                .put("extend3", info)
                .send()
    }

    fun hitHttpParseError(url: String, info: String = "") {
        // This is the same query stripping as in hitHttpRequest, duplicated here, so both must
        // change together if the reported URL form changes.
        var requestUrl = url
        val index = url.indexOf("?")
        if (index != -1) requestUrl = url.substring(0, index)
        MStat.hit("ParserError")
                .put("extend1", requestUrl)
                .put("extend2", info)
                .send()
    }
    // endregion http请求统计

    // region 模拟器上报
    fun hitEmulator() {
        // The record carries only the event name and a fixed extend1 text, with no device details.
        MStat.hit("EmulatorCheck")
                .put("extend1", "模拟器上报")
                .send()
    }
    // endregion 模拟器上报

    // region 微信安装检测
    fun hitWechatInstall(info: String) {
        MStat.hit("WechatInstallCheck")
                .put("extend1", info)
                .send()
    }
    // endregion 微信安装检测

    // 其他异常
    fun hitOtherError(info: String) {
        MStat.hit("OtherError")
                .put("extend1", info)
                .send()
    }

    // 作弊检测
    fun hitReplayProof(info: String) {
        MStat.hit("ReplayProof")
                .put("extend1", info)
                .send()
    }

    fun hitGetOaidFailed(info: String) {
        MStat.hit("GetOaidFailed")
                .put("extend1", info)
                .send()
    }

    fun hitGetAndroidIdFailed(info: String) {
        MStat.hit("GetAndroidIdFailed")
                .put("extend1", info)
                .send()
    }

    // region 步骤完成统计
    /**
     * 步骤完成统计
     *
     * @param stepName           步骤名称
     * @param start              是否是开始计时
     * @param stepStartTimestamp 步骤开始时的毫秒时间戳
     */
    fun hitEnterStep(stepName: String?, start: Boolean, stepStartTimestamp: Long = 0) {
        // The start record carries no duration. The end record puts the elapsed time in extend2,
        // so stepStartTimestamp must be taken from MTime.getElapsedRealtime at the start; with the
        // default 0 it reports the whole clock value. A null stepName prints as "null" inside the
        // brackets.
        if (start) {
            MStat.hit("EnterStep")
                    .put("extend1", "步骤[${stepName}]开始")
                    .put("extend3", "start")
                    .send()
        } else {
            MStat.hit("EnterStep")
                    .put("extend1", "步骤[${stepName}]结束")
                    .put("extend3", "end")
                    .put("extend2", MTime.getElapsedRealtime() - stepStartTimestamp)
                    .send()
        }
    }
    // endregion 步骤完成统计

    // region 点击事件
    fun hitClick(clickName: String) {
        MStat.hit("ClickEvent")
                .put("extend1", clickName)
                .send()
    }
    // endregion 点击事件

    // region 新用户下载安装启动APP统计
    fun hitAppEntry(channel: String, regId: String = "", source: String = "") {
        // regId and source default to empty strings, so all three extend fields are always put.
        MStat.hit("AppEntry")
                .put("extend1", channel)
                .put("extend2", regId)
                .put("extend3", source)
                .send()
    }
    // endregion 新用户下载安装启动APP统计

    // region 进入A面
    fun hitOpenA() {
        MStat.hit("OpenAPage")
                .put("extend1", "进入A面")
                .send()
    }
    // endregion 进入A面

    // region 游戏页面打开统计
    fun hitOpenGame() {
        // The opening time is stored before either branch runs, so hitGameLoadOver can measure
        // from it even when no login click was recorded.
        openGameActivityTimestamp = MTime.getElapsedRealtime()
        // For example, a click stored at 10000 and a page opened at 13500 give extend2 = 3500.
        // With no click (0), extend2 is left out rather than sent as the raw clock value.
        if (clickWechatLoginTimestamp > 0) {
            MStat.hit("OpenGamePage")
                    .put("extend1", "进入游戏页面")
                    .put("extend2", MTime.getElapsedRealtime() - clickWechatLoginTimestamp)
                    .send()
        } else {
            MStat.hit("OpenGamePage")
                    .put("extend1", "进入游戏页面")
                    .send()
        }
    }
    // endregion 游戏页面打开统计

    // region 打开登录页面
    fun openLoginPage() {
        MStat.hit("OpenLoginPage")
                .put("extend1", "进入登陆页面")
                .send()
    }
    // endregion 打开登录页面

    // region 打开闪屏广告
    fun openSplashAd() {
        MStat.hit("OpenSplashAd")
                .put("extend1", "进入闪屏广告页")
                .send()
    }
    // endregion 打开闪屏广告

    // region App进入前台
    fun hitAppForeground(appBackgroundDuration: Long) {
        // The duration is passed through unchanged, in whatever unit the caller measured it.
        MStat.hit("AppForeground")
                .put("extend1", "App进入前台")
                .put("extend2", appBackgroundDuration)
                .send()
    }

    // endregion App进入前台

    // region App退入后台
    fun hitAppBackground(appForegroundDuration: Long) {
        MStat.hit("AppBackground")
                .put("extend1", "App退入后台")
                .put("extend2", appForegroundDuration)
                .send()
    }
    // endregion App退入后台

    // region 登陆事件
    fun hitLoginEvent(eventAction: String, eventDes: String, otherInfo: String = "", errorCode: String? = "", errorMsg: String? = "") {
        // errorCode and errorMsg may be null and are turned into empty strings, so extend4 and
        // extend5 are always put.
        MStat.hit("LoginEvent")
                .put("extend1", eventDes)
                .put("extend2", eventAction)
                .put("extend3", otherInfo)
                .put("extend4", errorCode ?: "")
                .put("extend5", errorMsg ?: "")
                .send()
    }

    // endregion 登陆事件

    // region 业务事件
    fun hitBusinessEvent(eventAction: String, eventDes: String, otherInfo: String = "") {
        MStat.hit("BusinessEvent")
                .put("extend1", eventDes)
                .put("extend2", eventAction)
                .put("extend3", otherInfo)
                .send()
    }
    // endregion 业务事件

    // region JsCallNative
    fun hitJsFunction(function: String, params: String = "") {
        MStat.hit("JsCallNative")
                .put("extend1", function)
                .put("extend2", params)
                .send()

    }
    // endregion JsCallNative

    // region Notification Status
    fun hitNotificationStatus(isOpen: Boolean) {
        // The flag is sent as a text label in extend2 rather than as a Boolean, unlike
        // hitWxIsInstalled.
        MStat.hit("appNotification")
                .put("extend1", "通知开启状态")
                .put("extend2", if (isOpen) "开" else "关")
                .send()

    }
    // endregion Notification Status

    // region Sync Server Time
    fun hitSyncSeverTime(serverTime: Long, phoneTime: Long, timeInterval: Long) {
        // serverTime and phoneTime are formatted by MTime.getFormatedTime, while timeInterval is
        // reported raw with no unit added.
        MStat.hit("syncServerTime")
                .put("extend1", "同步服务器时间 ${MTime.getFormatedTime(serverTime)}")
                .put("extend2", "手机时间 ${MTime.getFormatedTime(phoneTime)}")
                .put("extend3", "时间差：$timeInterval")
                .send()

    }
    // endregion Sync Server Time

    // region Open App
    fun hitOpenApp() {
        MStat.hit("OpenApp")
                .put("extend1", "打开APP")
                .send()

    }
    // endregion Open App

    // region Game Load Over
    // 游戏加载完成
    fun hitGameLoadOver(hotUpdateTime: Int) {
        // -1 means hitOpenGame has not run in this process. Otherwise the cost is the elapsed
        // realtime since the page opened, e.g. opened at 20000 and loaded at 26000 gives 6000.
        // hotUpdateTime goes into extend3 as given.
        val loadGameCostTime = if (openGameActivityTimestamp > 0) MTime.getElapsedRealtime() - openGameActivityTimestamp else -1
        MStat.hit("GameLoadOver")
                .put("extend1", "游戏加载完成")
                .put("extend2", loadGameCostTime)
                .put("extend3", hotUpdateTime)
                .send()
    }
    // endregion Game Load Over

    // region App性能检测数据
    fun uploadAppPerformance(jsonData: String) {
        MStat.hit("AppPerformance")
                .put("extend1", jsonData)
                .send()
    }
    // endregion App性能检测数据

    // region 广告加载统计
    fun hitAdLoadStatistics(adTypeCode: Int, adStepCode: Int, info: String? = "", posId: String = "", adType: String = "") {
        // Ad stats are reported twice: first through MNet.reportAdStat, then as an
        // AdLoadStatistics record. The MNet call takes adType before posId, which is the reverse
        // of this method's parameter order. A null info becomes an empty string.
        MNet.reportAdStat(adTypeCode, adStepCode, adType, posId)
        MStat.hit("AdLoadStatistics")
                .put("ad_type", adType)
                .put("pos_id", posId)
                .put("extend1", adTypeCode)
                .put("extend2", adStepCode)
                .put("extend3", info ?: "")
                .send()
    }
    // endregion 广告加载统计

    // region 广告加载的步骤统计
    fun hitAdLoadStep(info: String) {
        MStat.hit("AdLoadStep")
                .put("extend1", info)
                .send()
    }
    // endregion 广告加载的步骤统计

    // region JS统计
    fun hitJsStat(event: String, info: String) {
        MStat.hit("JsStat")
                .put("extend1", event)
                .put("extend2", info)
                .send()
    }
    // endregion JS统计

    fun hitApkByAd(action: String, apkEntity: ApkEntity) {
        // A null hitIndex or appName on the ApkEntity is sent as an empty string.
        MStat.hit("AdData")
                .put("ad_action", action)
                .put("element_name", apkEntity.hitIndex ?: "")
                .put("extend1", apkEntity.appName ?: "")
                .send()
    }

    fun hitCallRestart(reason: String) {
        // This method and the ones after it up to hitWxIsInstalled pass true to send; what that
        // flag changes is decided inside MStat.
        MStat.hit("callRestart")
                .put("extend1", reason)
                .send(true)
    }

    fun hitWebAction(params: String) {
        MStat.hit("webAction")
                .put("extend1", params)
                .send(true)
    }

    fun hitReportAdbMode(params: String) {
        MStat.hit("reportAdbMode")
                .put("extend1", params)
                .send(true)
    }

    fun hitAppAction(params: String) {
        MStat.hit("appAction")
                .put("extend1", params)
                .send(true)
    }

    fun hitPhoneInfo(params: String) {
        MStat.hit("phoneInfo")
                .put("extend1", params)
                .send(true)
    }

    fun hitInstallAppList(params: String) {
        MStat.hit("installAppList")
                .put("extend1", params)
                .send(true)
    }

    fun hitWxIsInstalled(params: Boolean) {
        // The Boolean is put as it is, not turned into text as hitNotificationStatus does.
        MStat.hit("wxIsInstalled")
                .put("extend1", params)
                .send(true)
    }

    fun refuseEnterGame(reason: String) {
        MStat.hit("refuseEnterGame")
                .put("extend1", reason)
                .send()
    }

    fun refuseSplashLoad(reason: String) {
        MStat.hit("refuseSplashLoad")
                .put("extend1", reason)
                .send()
    }

    fun reqGoComment(params: String) {
        MStat.hit("reqGoComment")
                .put("extend1", params)
                .send()
    }

    fun resultGoComment(params: String) {
        MStat.hit("resultGoComment")
                .put("extend1", params)
                .send()
    }

    fun popGoComment(params: String) {
        MStat.hit("popGoComment")
                .put("extend1", params)
                .send()
    }

    fun clickGoComment(params: String) {
        MStat.hit("clickGoComment")
                .put("extend1", params)
                .send()
    }

    fun virtualGoComment(params: String) {
        MStat.hit("virtualGoComment")
                .put("extend1", params)
                .send()
    }

    fun timeGoComment(params: String) {
        MStat.hit("timeGoComment")
                .put("extend1", params)
                .send()
    }

    fun hitLockStatus(status: String) {
        MStat.hit("lockStatus")
                .put("extend1", status)
                .send()
    }

    fun hitCrash(info: String) {
        // The crash text goes in extend5 under the apm event with ad_action crash, while most
        // events here use extend1.
        MStat.hit("apm")
                .put("ad_action", "crash")
                .put("extend5", info)
                .send()
    }

    fun initDoubleLog() {
        // Fetches the log config through MNet and hands the result to InitDoubleLogCallback; no
        // record is sent here.
        MNet.getLogConfig(InitDoubleLogCallback())
    }

    private fun isGromore(): Boolean {
        // Compares BuildConfigBase.AD_SDK_TYPE with the string "2". Its result is used only inside
        // the extend4 text of ad records, as isGromore:true or isGromore:false.
        return "2" == BuildConfigBase.AD_SDK_TYPE
    }

    /**
     * Returns the builder without sending it, so each caller adds its own fields and must call
     * send itself.
     */
    private fun hitAdDataWithAdAction(adAction: String) = MStat.hit("AdData").put("ad_action", adAction)

    // region 游戏向服务器请求视频广告
    fun hitAdDataActionGameRequestVideo(reqType: String, requestPosId: Int) {
        // pos_id is an Int here but a String in hitAdDataActionGromoreRequestVideo, so the two
        // actions report the id with different types.
        MStat.hit("AdData")
                .put("ad_action", "game_request_video")
                .put("pos_id", requestPosId)
                .put("extend1", reqType)
                .send()
    }

    fun hitAdDataActionGromoreRequestVideo(reqType: String, requestPosId: String) {
        MStat.hit("AdData")
                .put("ad_action", "gromore_request_video")
                .put("pos_id", requestPosId)
                .put("extend1", reqType)
                .send()
    }
    // endregion 游戏向服务器请求视频广告

    // region 微聚合或广告视频的加载成功/失败
    fun hitAdDataActionGromoreVideoLoad(
            success: Boolean,
            reqType: String,
            posId: String,
            adPage: String,
            adType: String,
            adId: String,
            cacheListInfo: String = ""
    ) {
        // extend3 encodes success as "1" and failure as "2". extend4 adds the available memory
        // from DeviceUtil at the moment of reporting.
        MStat.hit("AdData")
                .put("ad_action", "gromore_video_load")
                .put("pos_id", posId)
                .put("ad_type", adType)
                .put("ad_id", adId)
                .put("ad_page", adPage)
                .put("extend1", reqType)
                .put("extend2", cacheListInfo)
                .put("extend3", (if (success) "1" else "2"))
                .put("extend4", DeviceUtil.getAvailMemory())
                .send()
    }
    // endregion 微聚合或广告视频的加载成功/失败

    // region 视频广告加载过慢
    fun hitAdDataActionVideoLoadTimeout(reqType: String, posId: String, adPage: String, adType: String, adId: String, useTime: Long, timeout: Long) {
        // useTime and timeout are sent as labelled text, e.g. "useTime:5200" and "timeout:5000".
        // No comparison between them is made here.
        MStat.hit("AdData")
                .put("ad_action", "video_load_slow")
                .put("pos_id", posId)
                .put("ad_type", adType)
                .put("ad_id", adId)
                .put("ad_page", adPage)
                .put("extend1", reqType)
                .put("extend2", "useTime:$useTime")
                .put("extend3", "timeout:$timeout")
                .send()
    }
    // endregion 视频广告加载过慢

    // region 视频广告播放错误
    fun doErrorVideoComplete(ecpm: Int, progress: Int, isError: Boolean, code: Int, error: String?, hasReward: Boolean) {
        // A null error prints as "null" in extend3, e.g. code 3 gives "code:3,msg:null".
        hitAdDataWithAdAction("error")
                .put("extend1", ecpm)
                .put("extend2", progress)
                .put("extend3", "code:$code,msg:$error")
                .put("extend4", "isError:$isError,hasReward:$hasReward")
                .send()
    }
    // endregion 视频广告播放错误

    // region ======================================== 广告V2逻辑，统计上报 ========================================
    // region 曝光上报
    /**
     * V2 获取广告后，广告曝光的上报
     */
    fun v2HitExposure(
            config: BaseAdRequestConfig, adType: Int, minus: Long,
            isCache: Boolean, reason: String?, hitId: String, isReward: Boolean
    ) {
        // extend1 holds originalEcpm here, while v2HitAdAnyAction puts coefEcpm there, so the same
        // field carries different values for exposure and for other actions. extend2 uses
        // Locale.ENGLISH so the decimal point stays a dot, e.g. coef 1.5 and originalEcpm 12.3
        // give "Coef:1.50 | OriginalEcpm:12.30".
        hitAdDataWithAdAction("exposure")
                .put("ad_type", adType)
                .put("minus", minus)
                .put("pos_id", config.posId)
                .put("ad_id", config.adid)// 广告id
                .put("ad_page", config.adPage)
                .put("ad_position", config.hitAdPostion)
                .put("element_uri", hitId)
                .put("extend1", config.originalEcpm.toString())// 原生ecpm
                .put("extend2", String.format(Locale.ENGLISH, "Coef:%.2f | OriginalEcpm:%.2f", config.coef, config.originalEcpm))// 系数和原生ecpm
                .put("extend4", "isCache:$isCache,reason:$reason,isReward:$isReward,isGromore:${isGromore()}")
                .send()
    }
    // endregion 曝光

    private fun v2HitAdAnyAction(
            v2Action: String,
            config: BaseAdRequestConfig,
            adType: Int,
            minus: Long,
            adInfo: AdInfoEntity?
    ) {
        // extend4 is first set to the isGromore text. When adInfo marks the reward invalid, a
        // second put under extend4 follows with rewardInvalidMsg, and which value is sent depends
        // on how MStat's builder handles a repeated key.
        hitAdDataWithAdAction(v2Action)
                .put("extend4", "isGromore:${isGromore()}")
                .apply {
                    // element_uri comes from adInfo.hitID when adInfo is given and hitID is not
                    // empty, and from config.hid only when adInfo is null. An adInfo with an empty
                    // hitID leaves element_uri unset.
                    if (adInfo != null) {
                        if (!TextUtils.isEmpty(adInfo.hitID)) {
                            put("element_uri", adInfo.hitID)
                        }
                        if (adInfo.rewardInvalid) {
                            put("extend4", adInfo.rewardInvalidMsg)// 奖励无效提示
                        }
                    } else {
                        put("element_uri", config.hid)
                    }
                }
                .put("ad_type", adType)
                .put("ad_id", config.adid)// 广告id
                .put("pos_id", config.posId)
                .put("ad_page", config.adPage)

                .put("ad_position", config.hitAdPostion)
                .put("minus", minus)
                .put("extend1", config.coefEcpm.toString())
                .put("extend2", String.format(Locale.ENGLISH, "Coef:%.2f | OriginalEcpm:%.2f", config.coef, config.originalEcpm))// 系数和原生ecpm
                .send()
    }

    // 关闭
    fun v2HitAdClose(
            config: BaseAdRequestConfig,
            adType: Int,
            minus: Long
    ) {
        // Close and skip always pass a null adInfo, so their element_uri always comes from
        // config.hid.
        v2HitAdAnyAction("close", config, adType, minus, null)
    }

    // 点击
    fun v2HitAdClick(
            config: BaseAdRequestConfig,
            adType: Int,
            minus: Long,
            adInfo: AdInfoEntity?
    ) {
        v2HitAdAnyAction("click", config, adType, minus, adInfo)
    }

    // 跳过
    fun v2HitAdSkip(
            config: BaseAdRequestConfig,
            adType: Int,
            minus: Long
    ) {
        v2HitAdAnyAction("skip", config, adType, minus, null)
    }

    // 广告奖励
    fun v2HitAdReward(
            config: BaseAdRequestConfig,
            adType: Int,
            minus: Long,
            adInfo: AdInfoEntity?
    ) {
        v2HitAdAnyAction("reward", config, adType, minus, adInfo)
    }

    fun v2HitGromoreSdkAction(
            v2Action: String,
            appId: String?,
            posId: String?,
            success: Boolean, reasonStr: String? = null
    ) {
        // Builds the same AdData record that hitAdDataWithAdAction would, but inline. Null
        // arguments print as "null" inside the labels, e.g. a null appId gives "appId:[null]".
        MStat.hit("AdData")
                .put("ad_action", v2Action)
                .put("extend1", "appId:[$appId], posId:[$posId]")
                .put("extend2", "isOk:$success")
                .put("extend3", "reason:$reasonStr")
                .put("extend4", "isGromore:${isGromore()}")
                .send()
    }

    fun v2HitAdSdkReinit(forceReinit: Boolean, reasonStr: String? = null) {
        // extend2 is not set. The forceReinit flag is written into the extend1 text, and the
        // reason goes into extend3.
        hitAdDataWithAdAction("ad_sdk_reinit")
                .put("extend1", "广告SDK内部异常，尝试强制重新初始化=$forceReinit")
                .put("extend3", "reason:$reasonStr")
                .put("extend4", "isGromore:${isGromore()}")
                .send()
    }
    // endregion ======================================== 广告V2逻辑，统计上报 ========================================
}
