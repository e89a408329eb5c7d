/*
 * Runs the game's rewarded video through G1710AdVideo, MixAdLoader and SdkAdLoaderV2. An ad put
 * into TTAdNative.REWARD_FILL under tt1 is the one that gets loaded and shown. The game object and
 * the builder callbacks all append to one events list, so each test compares the exact order of
 * what the game and the caller saw. setUp resets every piece of static state the flow reads: the
 * V2 agent, the ad config with position tt1, the group limits, the last completion time and the
 * fill map. That way one test's video can neither throttle nor feed the next.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.loader.api.SdkAdLoaderV2
import com.meltezo.adv2.model.task.AdConfig
import com.meltezo.adv2.model.video.CAdVideoTTReward
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.config.BidConfigObj
import com.velvidex.b.base.ad.MixAdManager
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.business.cache.AppCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The game's rewarded video through G1710AdVideo, MixAdLoader and SdkAdLoaderV2 (TT stand-in). */
@RunWith(RobolectricTestRunner::class)
class G1710AdVideoTest {
    private lateinit var activity: Activity
    private val events = ArrayList<String>()
    /**
     * Each callback appends a string carrying its arguments, so an assertion on the list checks
     * both order and values.
     */
    private val game = object : IRewardVideo {
        override fun videoComplete(ecpm: Int, progress: Int, sdkVersion: String, posId: String) {
            events.add("complete:$ecpm:$progress:$sdkVersion:$posId")
        }

        override fun onStartPlay() {
            events.add("play")
        }

        override fun onClick() {
            events.add("click")
        }

        override fun onTerminate(progress: Int) {
            events.add("terminate:$progress")
        }
    }

    @Before
    fun setUp() {
        MixAdManager.setAgent(MixAdManager.AGENT_TYPE_V2).initAdSdk()
        AdConfigData.getInstance().config = AdConfig().apply {
            // The config has one bid position, type 1015 at id tt1, with startEcpm 30, and 30 is
            // the eCPM the game receives on completion.
            gdtBidPos = listOf(BidConfigObj().apply { adType = 1015; posId = "tt1"; startEcpm = 30 })
            bidCacheTimeOut = -1L // ads that other tests left in the bidding cache count as expired
        }
        // scanVideoLimit 30 sets the refusal period after a completed video, which the toast
        // states as 30 seconds. adTimeout 5 sets the wait before a silent load is given up: the
        // dialog still shows at 4 s and is gone at 6 s.
        AppCache.Group.setData(AppCache.Group.Data().apply { scanVideoLimit = 30; adTimeout = 5 })
        // lastCompleteMills is static, so without this reset a completion from another test would
        // make the first request here too soon.
        G1710AdVideo.lastCompleteMills = 0
        // The fill map is static and cleared so that only ads a test adds can be loaded.
        TTAdNative.REWARD_FILL.clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a request for page "page" with 3 and 7 passed as they stand, and records every
     * builder callback in events.
     */
    private fun request() = G1710AdVideo.with(activity, "page", 3, 7, game)
        .successCall { events.add("success") }
        .errorCall { events.add("error:$it") }
        .setTimeIllegalCall { events.add("timeIllegal") }
        .setExposureCall { events.add("exposure:$it") }
        .setSkipCall { events.add("skip:$it") }

    /**
     * The loading dialog is the latest AlertDialog, and a null or a dialog of another type counts
     * as not shown.
     */
    private fun loadingShown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true

    @Test
    fun rewardReachesGameThenNextVideoTooSoonIsRefused() {
        val tt = TTRewardVideoAd()
        TTAdNative.REWARD_FILL["tt1"] = tt
        request().load()
        // The loading dialog shows at once, before the looper has run the load.
        assertTrue(loadingShown())
        idle()
        // After one idle, the filled ad has been shown in this activity and the loading dialog has
        // closed.
        assertSame(activity, tt.shownIn)
        assertFalse(loadingShown())
        // The arrival of the reward drives the whole sequence: success, start of play, then
        // completion with eCPM 30, progress 100, the SDK version and position tt1.
        tt.interactionListener.onRewardArrived(true, 0, Bundle())
        val version = MixAdManager.getSdkVersion()
        assertEquals(listOf("success", "play", "complete:30:100:$version:tt1"), events)

        // scanVideoLimit 30 s: a second video right away is refused with a toast
        events.clear()
        TTAdNative.REWARD_FILL["tt1"] = TTRewardVideoAd()
        request().load()
        idle()
        assertEquals(listOf("timeIllegal"), events)
        assertEquals("不能频繁观看视频，请于30秒后重试", ShadowToast.getTextOfLatestToast())
        // The new ad is still in the fill map, so the refusal came before any load.
        assertTrue(TTAdNative.REWARD_FILL.containsKey("tt1"))
    }

    @Test
    fun exposureLimitStopsTheLoad() {
        // With canExposure false the request fails before loading. The error callback gets 曝光限制
        // (exposure limit) and then the exposure callback gets false, while the fill map stays
        // untouched.
        AdConfigData.getInstance().config.canExposure = false
        TTAdNative.REWARD_FILL["tt1"] = TTRewardVideoAd()
        request().load()
        idle()
        assertEquals(listOf("error:曝光限制", "exposure:false"), events)
        assertTrue(TTAdNative.REWARD_FILL.containsKey("tt1"))
    }

    @Test
    fun invalidAdIsRetriedUpToRetryCountThenFails() {
        var loads = 0
        // Int.MAX_VALUE makes every load invalid. The agent reads this var on each call, so
        // changing it later changes how the same agent behaves.
        var invalid = Int.MAX_VALUE
        MixAdLoader.getInstance().setAdLoaderAgent(object : SdkAdLoaderV2() {
            override fun loadVideo(client: Activity?, config: BaseAdRequestConfig, cb: AdCallBack<CAdVideoData<*>>) {
                loads++
                if (loads > invalid) return super.loadVideo(client, config, cb)
                // never loaded, so its ad entity is missing
                cb.onAdLoad(CAdVideoTTReward(client, BaseAdRequestConfig.Builder().setAdType(1015).build(), null))
            }
        })
        request().load()
        idle()
        // The count is one first load plus MixAdManager.retryCount() retries. With a retryCount of
        // 2, for example, there are three loads and then the failure.
        assertEquals(1 + MixAdManager.retryCount(), loads)
        // Only the final failure reaches the caller, with no success or play before it.
        assertEquals(listOf("error:cAdData invalid"), events)
        assertFalse(loadingShown())

        // two invalid ads, then a good one is shown (and skipped)
        events.clear()
        loads = 0
        // Loads 1 and 2 give invalid ads, and load 3 goes to SdkAdLoaderV2, which gets tt from the
        // fill map. That makes three loads, which requires a retryCount of at least 2.
        invalid = 2
        val tt = TTRewardVideoAd()
        TTAdNative.REWARD_FILL["tt1"] = tt
        request().load()
        idle()
        assertEquals(3, loads)
        // Skipping reports progress 0 to both the skip callback and the game's onTerminate, after
        // success and play.
        tt.interactionListener.onSkippedVideo()
        assertEquals(listOf("success", "play", "skip:0", "terminate:0"), events)
    }

    @Test
    fun noAnswerWithinAdTimeoutHidesDialogAndReportsTimeout() {
        MixAdLoader.getInstance().setAdLoaderAgent(object : SdkAdLoaderV2() {
            // This agent never calls back, so only the 5 s adTimeout can end the request.
            override fun loadVideo(client: Activity?, config: BaseAdRequestConfig, cb: AdCallBack<CAdVideoData<*>>) {}
        })
        request().load()
        // At 4 s the 5 s timeout has not fired yet, so the dialog still shows and no callback has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(loadingShown())
        assertTrue(events.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(loadingShown())
        // The timeout is reported through the time-illegal callback rather than errorCall.
        assertEquals(listOf("timeIllegal"), events)

        // an invalid ad, then a retry that never answers, times out too
        events.clear()
        var loads = 0
        MixAdLoader.getInstance().setAdLoaderAgent(object : SdkAdLoaderV2() {
            override fun loadVideo(client: Activity?, config: BaseAdRequestConfig, cb: AdCallBack<CAdVideoData<*>>) {
                // Only the first call answers, with an invalid ad, and the retry after it stays
                // silent.
                if (loads++ == 0) cb.onAdLoad(CAdVideoTTReward(client, BaseAdRequestConfig.Builder().setAdType(1015).build(), null))
            }
        })
        request().load()
        // Six seconds passes the 5 s timeout, so both loads have happened and the silent retry
        // ends the same way as the first case.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(2, loads)
        assertFalse(loadingShown())
        assertEquals(listOf("timeIllegal"), events)
    }
}
