/*
 * Checks RenderManager's render-task flow. It picks positions from the config's renderBidPos and
 * loads native ads for them from NativeUnifiedAD.FILL, keyed by position id. It shows the best ad
 * in RenderDialog with the app's icon, reports one exposure to the server and rewards through
 * RenderListener. recorder turns each reward and error into a string in events. The LocalServer
 * rule serves a small PNG at /icon.png and the code-200 envelope everywhere else, so icon loading
 * and stat events both resolve locally.
 */
package com.velvidex.b.base.ad.render

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meltezo.adv2.config.AdConfigData
import com.meltezo.adv2.model.task.AdConfig
import com.meltezo.base.sdk.ad.config.BidConfigObj
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.velvidex.LocalServer
import com.velvidex.b.core.ad.R
import com.velvidex.waitUntil
import java.io.ByteArrayOutputStream
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Render-task native ads from the config's render positions, shown in RenderDialog (closable
 * while loading) with the app's icon, and their exposure reported.
 */
@RunWith(RobolectricTestRunner::class)
class RenderManagerTest {
    @get:Rule
    val server = LocalServer().apply {
        reply = { path ->
            if (path == "/icon.png") MockResponse().setBody(Buffer().write(ByteArrayOutputStream().also {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray())) else MockResponse().setBody("""{"code":200,"data":true}""")
        }
    }
    private lateinit var activity: Activity
    private val events = ArrayList<String>()
    private val recorder = object : RenderManager.RenderListener {
        override fun onReward(data: RenderAdData) {
            events.add("reward:${data.posId}:${data.ecpm}")
        }

        override fun onError(data: RenderAdData) {
            events.add("error:${data.posId}")
        }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The fill map is static and cleared so each test sees only the ads it adds. A position
        // with no entry ends in an error naming that position.
        NativeUnifiedAD.FILL.clear()
    }

    private fun positions(vararg pos: Pair<Int, String>) {
        AdConfigData.getInstance().config = AdConfig().apply {
            // Every position gets adId 9, and the tests vary only the type and the id.
            renderBidPos = pos.map { (type, id) -> BidConfigObj().apply { adType = type; posId = id; adId = 9 } }
        }
    }

    private fun ad(ecpm: Int, name: String, action: String) = NativeUnifiedADData().apply {
        this.ecpm = ecpm
        title = name
        appAd = true
        // task_action chooses the button text and when a reward counts: 1 is download, 2 is
        // install and 3 is open, as the tests below show.
        extraInfo["task_action"] = action
    }

    private fun request(): Dialog {
        // Each request builds a new RenderManager, yet the alternation in
        // onlyAdType1086PositionsAreUsedInTurn carries over between them, so that turn state is
        // not held per instance.
        RenderManager().apply { setOnRenderListener(recorder) }.requestRenderAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun bestAdIsShownAndItsClickRewards() {
        positions(1086 to "g1")
        // while the ad loads, the close icon closes the dialog
        RenderManager().requestRenderAd(activity)
        // With no fill for g1 and before any idle, the dialog is still loading, and its close icon
        // must be visible and must close it.
        ShadowDialog.getLatestDialog().apply {
            requireViewById<View>(R.id.render_close).run { assertTrue(isShown); performClick() }
            assertFalse(isShowing)
        }
        val best = ad(80, "AppB", "1").apply { iconUrl = server.url("/icon.png") }
        // AppB and AppC tie at eCPM 80 and AppB is chosen, so among equal eCPMs the earlier ad
        // wins.
        NativeUnifiedAD.FILL["g1"] = listOf(ad(50, "AppA", "1"), best, ad(80, "AppC", "1"))
        val dialog = request()
        assertTrue(dialog.isShowing)
        assertEquals("AppB", dialog.text(R.id.render_title))
        // 下载 means download, the text for task action 1, followed by the app name.
        assertEquals("下载AppB", dialog.text(R.id.render_btn))
        // shown: exposed once, with the app's icon
        waitUntil("the exposure and the icon") {
            server.events("AdData").isNotEmpty() && dialog.requireViewById<ImageView>(R.id.render_icon).drawable != null
        }
        // single() also asserts that exactly one AdData event was sent, and that event must carry
        // exposure, position g1 and eCPM 80 in extend1.
        assertEquals("exposure|g1|80", server.events("AdData").single().run { "${get("ad_action")}|${get("pos_id")}|${get("extend1")}" })
        dialog.requireViewById<TextView>(R.id.render_btn).performClick()
        // For a download task the button click rewards at once and closes the dialog.
        assertEquals(listOf("reward:g1:80"), events)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun onlyAdType1086PositionsAreUsedInTurn() {
        // Only g1 (type 10861) and g2 (type 1086) may be picked, while 1015 and 1099 are never
        // used.
        positions(1015 to "tt", 10861 to "g1", 1086 to "g2", 1099 to "bd")
        val picked = (1..3).map {
            // No fill is set, so each request ends in an error naming the position it tried, and
            // dismiss closes the dialog before the next round.
            request().dismiss()
            (events.removeAt(0)).removePrefix("error:")
        }
        assertTrue(picked.all { it == "g1" || it == "g2" })
        // Consecutive requests alternate, as g1, g2, g1 or as g2, g1, g2.
        assertNotEquals(picked[0], picked[1])
        assertEquals(picked[0], picked[2])

        positions(1015 to "tt", 10991 to "bd")
        RenderManager().apply { setOnRenderListener(recorder) }.requestRenderAd(activity)
        // With no usable position, the error arrives without any idle and carries a null position
        // id.
        assertEquals(listOf("error:null"), events)
    }

    @Test
    fun actionTextFollowsTaskAction() {
        positions(1086 to "g1")
        val install = ad(10, "AppI", "2")
        NativeUnifiedAD.FILL["g1"] = listOf(install)
        var dialog = request()
        assertEquals("安装AppI", dialog.text(R.id.render_btn))
        // install task: the click alone does not reward, the finished install does
        dialog.requireViewById<TextView>(R.id.render_btn).performClick()
        assertTrue(events.isEmpty())
        // Marking the ad installed and firing its status listener is what pays the reward, with
        // eCPM 10.
        install.appStatus = TaskManager.APP_STATUS_INSTALLED
        install.eventListener.onADStatusChanged()
        assertEquals(listOf("reward:g1:10"), events)
        events.clear()

        NativeUnifiedAD.FILL["g1"] = listOf(ad(10, "AppO", "3"))
        dialog = request()
        // 打开 means open, the text for action 3. This request adds no event.
        assertEquals("打开AppO", dialog.text(R.id.render_btn))

        NativeUnifiedAD.FILL["g1"] = listOf(ad(10, "", "0"))
        dialog = request()
        // An empty name with action 0 gives the generic 下载应用 (download app) text, and the only
        // event since the clear is an error for g1.
        assertEquals("下载应用", dialog.text(R.id.render_btn))
        assertEquals(listOf("error:g1"), events)
    }
}
