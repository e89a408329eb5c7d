/*
 * Checks the ad-SDK start through MixAdManager. After the app's initAdSdk, the SDK must count as
 * valid and report the build's default version. A video request through MixAdLoader must get an
 * answer, and a config request from AdSdkV2 must carry the app's package. The second test clears
 * MixAdManager's static agent by reflection, to show that setting the channel first still reaches
 * AdManagerV2.
 */
package com.velvidex.b.base.ad

import android.app.Activity
import android.os.Looper
import com.meltezo.adv2.AdSdkV2
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.helper.Api
import com.meltezo.adv2.model.task.AdConfig
import com.meltezo.base.sdk.ad.MixAdLoader
import com.meltezo.base.sdk.ad.api.CAdVideoData
import com.meltezo.base.sdk.ad.callback.AdCallBack
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.velvidex.LocalServer
import com.velvidex.app.BuildConfig
import com.velvidex.base.business.base.BaseApp
import com.velvidex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The app's ad-SDK start goes through MixAdManager to AdManagerV2, whose loader gets the loads
 * and whose user names the app's package to the ad server.
 */
@RunWith(RobolectricTestRunner::class)
class MixAdManagerTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun appInitStartsSdkV2AndMixAdLoaderReachesIt() {
        // MixAdLoader is a singleton, so any loader agent an earlier test installed is removed
        // first.
        MixAdLoader.getInstance().setAdLoaderAgent(null)
        BaseApp.appFunc.initAdSdk()
        assertTrue(MixAdManager.adSdkIsValid())
        assertEquals(BuildConfig.DEFAULT_AD_SDK_VERSION_NAME, MixAdManager.getSdkVersion())

        // Without a loader agent MixAdLoader never answers; SdkAdLoaderV2 answers.
        AdConfigData.getInstance().config = AdConfig()
        // answer holds either "ad" or the failure message, because the test only needs one of them
        // to arrive.
        var answer: String? = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = BaseAdRequestConfig.Builder().setRequestPosId(1).setAdPage("p").build()
        MixAdLoader.getInstance().loadVideo(activity, config, object : AdCallBack<CAdVideoData<*>> {
            override fun onAdLoad(ad: CAdVideoData<*>?) {
                answer = "ad"
            }

            override fun onAdFail(msg: String) {
                answer = msg
            }
        })
        // answer is checked after a single idle, so it must come during the load call or from the
        // main looper's queue.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(answer)

        // the ad server's config request names the app's package
        Api.setBaseUrl(server.url("/"))
        // The request reaches the server asynchronously, so the test polls the recorded fields
        // with waitUntil.
        AdSdkV2.instance().loadConfig()
        waitUntil("the config request") { server.fields("/ap-gateway/ap/v1.2/getConfig").isNotEmpty() }
        assertEquals(BuildConfig.APPLICATION_ID, server.fields("/ap-gateway/ap/v1.2/getConfig")[0]["appPkgName"])
    }

    @Test
    fun channelSetBeforeAnyOtherCallReachesTheAgent() {
        // no agent yet, as at startup
        MixAdManager::class.java.getDeclaredField("agent").apply { isAccessible = true }.set(null, null)
        // The static agent field was set to null just before, and the MLog line naming AdManagerV2
        // shows the channel reached that agent anyway.
        MixAdManager.setGDTGyChannel(7)
        // ShadowLog keeps the log calls made under Robolectric, so the tag can be searched after
        // the call.
        assertTrue(ShadowLog.getLogsForTag("MLog").any { it.msg == "AdManagerV2 setGDTGyChannel=7" })
    }
}
