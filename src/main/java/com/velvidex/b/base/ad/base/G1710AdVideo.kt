/*
 * Loads and shows one rewarded video for a page and ad position. Callers build an instance with
 * with(), attach callbacks through the chained setters, then call load(). load() applies the
 * exposure, debug-skip and watch-interval gates and then calls doLoad. doLoad asks MixAdLoader for
 * a video, shows the loading dialog and arms a timeout. handleAdLoad either retries an invalid ad,
 * reports an error, or shows the ad with a listener that grants the reward once. The instance
 * fields hasLoadFinished, timeout and rewardHandled are shared between the load callbacks, the
 * timeout runnable and that listener.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import com.meltezo.base.sdk.ad.MixAdCacheManager
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.callback.Call
import com.meltezo.base.sdk.ad.callback.DCall
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.log.AdSession
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.random.Random

@Deprecated("已废弃，使用 G1710AdVideoWithInsert")
class G1710AdVideo {

    companion object {

        /**
         * Shared by every instance, so a reward earned on one screen also limits load() on any
         * other. It is set only when a reward is actually granted.
         */
        var lastCompleteMills: Long = 0

        /**
         * @param page       正常的pageId
         * @param adPosition 代表页面
         */
        @JvmStatic
        fun with(activity: Activity, page: String?, adPosition: Int, posId: Int, iRewardVideo: IRewardVideo?): G1710AdVideo {
            val adVideo = G1710AdVideo()
            adVideo.activity = activity
            adVideo.mPage = page
            adVideo.mAdPosition = adPosition
            adVideo.iRewardVideo = iRewardVideo
            adVideo.mPosId = posId
            return adVideo
        }
    }

    // 成功加载广告数据的回调
    private var successCall: DCall<CAdVideoData<*>>? = null
    // 加载数据失败的回调
    internal var errorCall: DCall<String>? = null
    // 获得奖励的回调
    internal var iRewardVideo: IRewardVideo? = null
    // 跳过的回调
    internal var skipCall: DCall<Int>? = null
    // 曝光限制的回调
    internal var exposureCall: DCall<Boolean>? = null
    // 加载超时或观看过于频繁的回调
    var timeIllegalCall: Call? = null
        private set
    internal var rewardHandled: Boolean = false // 避免重复发放奖励标志
    // 广告位
    private var mAdPosition: Int = 0
    // 正常独立文案的广告位，为了统计作用
    private var mPage: String? = null
    // 当前Activity
    var activity: Activity? = null
    // 正在加载视频广告的弹窗
    private var alertDialog: AlertDialog? = null

    /**
     * Bound to the main looper, so the timeout and the delayed retry both run on the UI thread.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set only by timeoutRunnable. onAdError consumes it to drop one playback error that arrives
     * after a timeout.
     */
    var timeout: Boolean = false
    var hasLoadFinished: Boolean = false
    /**
     * Counts consecutive invalid ads across retries. It is reset to 0 on any non-invalid result
     * and when retries run out.
     */
    private var invalidAdRetryCount = 0
    private var mPosId = 0

    /**
     * The hasLoadFinished check makes a late run harmless even if removeCallbacks missed it, for
     * example when the load callback fired before postDelayed.
     */
    val timeoutRunnable = Runnable {
        if (!hasLoadFinished) {
            timeout = true
            dismissLoadingDialog()
            timeIllegalCall?.back()
        }
    }

    // 设置加载广告数据成功的回调
    fun successCall(successCall: DCall<CAdVideoData<*>>?): G1710AdVideo {
        this.successCall = successCall
        return this
    }

    fun setSkipCall(skipCall: DCall<Int>?): G1710AdVideo {
        this.skipCall = skipCall
        return this
    }

    fun setExposureCall(exposureCall: DCall<Boolean>?): G1710AdVideo {
        this.exposureCall = exposureCall
        return this
    }

    fun errorCall(errorCall: DCall<String>?): G1710AdVideo {
        this.errorCall = errorCall
        return this
    }

    fun setTimeIllegalCall(timeIllegalCall: Call?): G1710AdVideo {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    /**
     * Returns true when load() must stop. In both cases callbacks have already been invoked: the
     * exposure limit goes to errorCall and exposureCall, and the debug skip goes straight to
     * videoComplete.
     */
    private fun limitLoad(): Boolean {
        if (!MixAdManager.isCanExposure()) {
            MLog.e("曝光限制了")
            MStatNew.hitAdLoadStep("曝光限制了 isCanExposure:${MixAdManager.isCanExposure()}")
            errorCall?.back("曝光限制")
            exposureCall?.back(false)
            return true
        }
        if (BaseApp.isDebug() && MStore.getBoolean(MStoreKey.KEY_DEBUG_AD_SKIP, false)) {
            val storedEcpm = MStore.getInt(MStoreKey.KEY_DEBUG_AD_SKIP_ECPM, 100)
            // A stored value of -1 means a random ecpm from 0 to 99; with nothing stored the value
            // is 100.
            val ecpm = if (storedEcpm == -1) Random.nextInt(100) else storedEcpm
            iRewardVideo?.videoComplete(ecpm, 0, MixAdManager.getSdkVersion(), "")
            return true
        }
        return false
    }

    /**
     * 加载广告，观看间隔过短时提示并回调 timeIllegalCall。
     */
    fun load(): G1710AdVideo {
        MStatNew.hitAdLoadStep("AdVideo load")
        if (limitLoad()) return this

        val diffTime = System.currentTimeMillis() - lastCompleteMills
        val limit = AppCache.Group.getData().scanVideoLimit
        // Example with limit 30: a reward 12000 ms ago gives 12000 > 30000 false, so the request
        // is refused. A first-ever load (lastCompleteMills 0) always passes.
        if (lastCompleteMills == 0L || diffTime > limit * 1000) {
            MStatNew.hitAdDataActionGameRequestVideo("激励视频", mPosId)
            MStatNew.hitAdLoadStatistics(
                1,
                11,
                "G1710AdVideo SdkAdLoader.loadVideo"
            )

            AdSession("cocosLoadVideo")
                .codeMsg(10000, "G1710AdVideo loadVideo")
                .dumpAndReportLog()
            doLoad(false, false)
        } else {
            // Integer division drops partial seconds: 12500 ms elapsed with limit 30 shows 30 - 12
            // = 18 seconds.
            val leftTime = limit - diffTime / 1000
            MToast.show("不能频繁观看视频，请于${leftTime}秒后重试")
            MStatNew.hitAdLoadStep("不能频繁观看视频，请于 ${leftTime}秒后重试")
            timeIllegalCall?.back()
        }
        return this
    }

    /**
     * isRetry only feeds the statistics and log text. delay is passed on as skipWhenShowing, so a
     * delayed retry keeps the dialog that is already open instead of recreating it.
     */
    private fun doLoad(isRetry: Boolean, delay: Boolean): G1710AdVideo {
        // Each load, a retry too, gets its own timeout.
        hasLoadFinished = false
        // 展示加载中的对话框
        activity?.let {
            showLoadingDialog(it, delay)
        }
        val adRequestParam = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setPosition(mAdPosition)
            .build()
        MStatNew.hitAdLoadStep("G1710AdVideo SdkAdLoader.loadVideo, isRetry=$isRetry")
        MStatNew.hitAdLoadStatistics(
            1,
            1,
            "G1710AdVideo SdkAdLoader.loadVideo, isRetry=$isRetry"
        )
        // The timeout runnable is posted after this call on every doLoad, including retries, and
        // replaces any copy still pending, so only one timeout runs. adTimeout is in seconds.
        MixAdLoader.getInstance().loadVideo(activity, adRequestParam, object : AdCallBack<CAdVideoData<*>> {

            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                MStatNew.hitAdLoadStatistics(
                    1,
                    2,
                    "激励视频加载成功",
                    cAdData?.getConfig()?.posId.toString(),
                    cAdData?.getAdType().toString()
                )

                val adSession = cAdData?.adSession ?: AdSession("cocosLoadVideo")
                adSession.pathAppend("G1710AdVideo(onAdLoad):renderType=${cAdData?.renderType}," +
                        "adType=${cAdData?.adType},isRetry=$isRetry")
                hasLoadFinished = true
                // Cancels this load's timeout before the result is processed, so a slow retry
                // chain is not cut off by the first load's timer.
                handler.removeCallbacks(timeoutRunnable)
                handleAdLoad(adSession, cAdData)
            }

            override fun onAdFail(fail: String) {
                // 加载失败
                MStatNew.hitAdLoadStatistics(
                    1,
                    5,
                    fail
                )
                hasLoadFinished = true
                handler.removeCallbacks(timeoutRunnable)
                dismissLoadingDialog()
                errorCall?.back(fail)
            }

        })
        /**
         * 如果在配置的超时时间内没有加载完成，就隐藏当前正在加载的对话框
         */
        handler.removeCallbacks(timeoutRunnable)
        // Posted after loadVideo returns, so a callback that ran synchronously leaves a pending
        // run. hasLoadFinished, already true, turns that run into a no-op.
        handler.postDelayed(timeoutRunnable, AppCache.Group.getData().adTimeout * 1000L)
        return this
    }

    private fun handleAdLoad(adSession: AdSession, cAdData: CAdVideoData<*>?) {
        // 广告无效时移除后重新加载，超过重试次数则回调失败
        if (cAdData?.isAdEntityValid == false) {
            // With the default retryCount of 5, invalid results at counts 0 to 4 retry. The sixth
            // invalid result, at count 5, gives up, so there are at most six loads.
            if (invalidAdRetryCount < MixAdManager.retryCount()) {
                invalidAdRetryCount++

                adSession.pathAppend("handleAdLoad(isAdEntityValid=false)")
                    .codeMsg(3003, "无效的广告,重试第$invalidAdRetryCount 次")
                    .dumpAndReportLog()

                MStatNew.hitAdLoadStep("handleAdLoad 无效的广告 重试第$invalidAdRetryCount 次")

                // 重试
                MixAdCacheManager.getInstance().removeInvalidData(cAdData)
                // This compares the version string from MixAdManager; if no agent exists it is
                // "null" and the immediate retry path is taken.
                if (MixAdManager.getSdkVersion().startsWith("2.2")) {
                    // 2.2 版本的 SDK 延迟 700ms 后再重试
                    handler.postDelayed({ doLoad(isRetry = true, delay = true) }, 700)
                } else {
                    doLoad(isRetry = true, delay = false)
                }
            } else {
                // Resets the counter so the next load() starts with a full set of retries.
                invalidAdRetryCount = 0
                dismissLoadingDialog()

                adSession.pathAppend("handleAdLoad(isAdEntityValid=false)")
                    .codeMsg(3004, "errorCall.back,无效的广告,重试结束")
                    .dumpAndReportLog()

                MLog.d("handleAdLoad 无效的广告 手动移除后 重试结束")
                errorCall?.back("cAdData invalid")
            }
            return
        }
        invalidAdRetryCount = 0

        MStatNew.hitAdLoadStep(
            "loadVideo handleAdLoad " + (cAdData == null) + " " + cAdData?.renderType + " | " + cAdData?.adType
                    + " | " + cAdData?.config?.originalEcpm + " |" + cAdData?.config?.coef + "|" + cAdData?.config?.coefEcpm + "| " + cAdData?.adEntity
        )
        // The dialog is closed before the null and render-type checks, so every path below runs
        // without it.
        dismissLoadingDialog()
        if (cAdData == null) {
            adSession.pathAppend("handleAdLoad(cAdData==null)")
                .codeMsg(3005, "errorCall.back,cAdData==null")
                .dumpAndReportLog()
            errorCall?.back("cAdData==null")
            return
        }
        // Cleared before each show so the new ad's onRewardVerify can grant once, even if this
        // instance granted earlier.
        rewardHandled = false
        successCall?.back(cAdData)
        // Render type 1 shows the ad and waits for listener events. Type 2 reports an error. Any
        // other type is only logged and no callback reaches the caller.
        if (cAdData.renderType == 1) {
            adSession.pathAppend("G1710AdVideo:startShow, mActivity=$activity, valid=${cAdData.isAdEntityValid}")
                .codeMsg(3100, "AdRenderType.NATIVE=true")
                .dumpAndReportLog()
            //第三步 开始展示激励视频
            MStatNew.hitAdLoadStatistics(
                1,
                3
            )

            cAdData.setRewardAdListener(G1710AdVideoRewardListener(cAdData, adSession, this))
            cAdData.showAd(activity)
        } else if (cAdData.renderType == 2) {
            adSession.pathAppend("G1710AdVideo(onAdLoad)")
                .codeMsg(3002, "AdRenderType.NATIVE=false")
                .dumpAndReportLog()

            MStatNew.hitAdLoadStep("error")
            errorCall?.back("error")
        } else {
            adSession.pathAppend("G1710AdVideo(onAdLoad)")
                .codeMsg(3002, "AdRenderType.NATIVE=false")
                .dumpAndReportLog()
        }
    }

    /**
     * Holds the G1710AdVideo instance so it can read and clear its flags, dialog and timeout from
     * the SDK's playback callbacks.
     */
    private class G1710AdVideoRewardListener(
        private val cAdData: CAdVideoData<*>,
        private val adSession: AdSession,
        private val video: G1710AdVideo
    ) : RewardVideoAdListener {

        override fun onRewardVerify(extra: MutableMap<String, Any>?) {
            video.dismissLoadingDialog() // 视频出现的时候需要dismissLoadingDialog
            adSession.pathAppend("G1710AdVideo(onRewardVerify):onReward=${video.rewardHandled}, hasAdReward=${cAdData.hasAdReward()}")
                .dumpAndReportLog()
            // rewardHandled is set even when hasAdReward() is false, so later verify calls for the same
            // ad never grant a reward.
            if (video.rewardHandled) return
            video.rewardHandled = true
            if (cAdData.hasAdReward()) {
                MLog.d("onRewardVerify 激励视频go")
                adSession.createLogIf("激励视频go").dumpAndReportLog()
                // Marks the load finished and removes the timeout so a pending timeoutRunnable
                // cannot fire timeIllegalCall after the reward.
                video.hasLoadFinished = true
                video.handler.removeCallbacks(video.timeoutRunnable)
                // Starts the watch interval that load() checks through scanVideoLimit.
                lastCompleteMills = System.currentTimeMillis()
                video.iRewardVideo?.videoComplete(
                    cAdData.order,
                    100,
                    MixAdManager.getSdkVersion(),
                    cAdData.getConfig().posId.toString()
                )
            }
        }

        override fun onAdShow() {
            video.dismissLoadingDialog() // 视频出现的时候需要dismissLoadingDialog
            video.iRewardVideo?.onStartPlay()
        }

        override fun onAdClick() {
            MStatNew.hitAdLoadStep("激励视频点击")
            video.iRewardVideo?.onClick()
            // A click also invokes timeIllegalCall, the same callback used for a load timeout and
            // for a refused load.
            video.timeIllegalCall?.back()
        }

        override fun onSkip(progress: Int) {
            video.skipCall?.back(progress)
            video.iRewardVideo?.onTerminate(progress)
        }

        override fun onVideoFinish() {
            MLog.d("onRewardVerify 激励视频关闭")
        }

        override fun onAdError(code: Int, error: String?) {
            MLog.d("onRewardVerify 激励视频播放error")
            // The first error after a timeout is dropped and the flag cleared, so the caller,
            // already told through timeIllegalCall, does not also get errorCall. Later errors are
            // reported normally.
            if (video.timeout) {
                video.timeout = false
                return
            }
            val hasReward = cAdData.hasAdReward()
            MStatNew.doErrorVideoComplete(
                0, 0,
                true, code, error, hasReward
            )
            video.errorCall?.back(error)
        }
    }

    /**
     * 加载完整提示的弹框
     */
    @JvmOverloads
    fun showLoadingDialog(activity: Activity, skipWhenShowing: Boolean = false) {
        // 已在展示时按需跳过
        if (skipWhenShowing && alertDialog != null && alertDialog!!.isShowing) return
        // 如果已经有了弹出框，先关闭已有的
        dismissLoadingDialog()
        //创建一个AlertDialog
        val alert = AlertDialog.Builder(activity).create()
        // The dialog is shown before setContentView, so loading_alert becomes the content of the
        // live window. Any exception only skips the remaining setup.
        try {
            // 将弹框背景置为透明
            alert.window?.setBackgroundDrawable(ColorDrawable())
            // 设置返回键为无作用,这样就是不能取消掉了。
            alert.setCancelable(false)
            // 显示出来
            alert.show()
            // 设置内容区
            alert.setContentView(R.layout.loading_alert)
            // 设置其他区域不可点击
            alert.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stored even if show() threw, so the next dismissLoadingDialog still tries to close it.
        alertDialog = alert
    }

    /**
     * 隐藏加载中的弹窗
     */
    fun dismissLoadingDialog() {
        // dismiss() is wrapped because it can throw, for example if the window is no longer
        // attached; the reference is cleared either way.
        if (alertDialog != null) {
            try {
                alertDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Cleared unconditionally so the skip check in showLoadingDialog never sees a stale
        // dialog.
        alertDialog = null

    }
}
