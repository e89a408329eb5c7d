/*
 * Fires MStatNew events and reads them as LocalServer received them. Parsed events come through
 * events(), and raw posts to MStat.STAT_PATH and to MNet's /app/common come through fields().
 * Sending is asynchronous, so each test waits for the expected counts before asserting.
 */
package com.velvidex.base.library.tool.stat

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.model.AdInfoEntity
import com.velvidex.LocalServer
import com.velvidex.app.BuildConfig
import com.velvidex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MStatNew's events reach the app server through MStat (and MNet for ad loads). */
@RunWith(RobolectricTestRunner::class)
class MStatNewTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun adLoadStatisticsIsSentAsAnEventAndReportedThroughMNet() {
        // In the MNet report, 1 and 3 become adTypeCode and adStepCode, "gdt" becomes adType and
        // "p9" becomes posId.
        MStatNew.hitAdLoadStatistics(1, 3, "info", "p9", "gdt")
        waitUntil("the event and the report") { server.events("AdLoadStatistics").isNotEmpty() && server.fields("/app/common").isNotEmpty() }
        assertEquals(mapOf("adTypeCode" to "1", "adStepCode" to "3", "adType" to "gdt", "posId" to "p9"), server.fields("/app/common")[0])
        val sent = server.fields(MStat.STAT_PATH).first { it["event"] == "AdLoadStatistics" }
        assertEquals(BuildConfig.APP_ID, sent["appId"])
        // This event goes out with realTime false.
        assertEquals("false", sent["realTime"])
        val p = server.events("AdLoadStatistics")[0]
        // In the event JSON, ad_type is gdt and pos_id is p9, then extend1 to extend3 hold 1, 3
        // and info.
        assertEquals("gdt|p9|1|3|info", listOf("ad_type", "pos_id", "extend1", "extend2", "extend3").joinToString("|") { p.getString(it) })
    }

    @Test
    fun v2ActionsKeepTheRewardInvalidMessage() {
        // The config's hid h0 differs from the entity's h1, showing which source each event
        // reports as element_uri.
        val config = BaseAdRequestConfig.Builder().setPositionId("p1").build()!!.apply { hid = "h0" }
        MStatNew.v2HitAdReward(config, 5, 100L, AdInfoEntity("h1").apply { rewardInvalid = true; rewardInvalidMsg = "too short" })
        MStatNew.v2HitAdClose(config, 5, 100L)
        waitUntil("two events") { server.events("AdData").size == 2 }
        // Sorting by ad_action and then reversing puts reward before close, whatever order they
        // arrived in.
        val (reward, close) = server.events("AdData").sortedBy { it.getString("ad_action") }.reversed()
        assertEquals("reward|h1|too short", "${reward["ad_action"]}|${reward["element_uri"]}|${reward["extend4"]}")
        assertEquals("close|h0", "${close["ad_action"]}|${close["element_uri"]}")
        assertTrue(close.getString("extend4").startsWith("isGromore:"))
    }

    @Test
    fun gameTimesAreMeasuredFromTheirStarts() {
        // Zeroed start timestamps stand for no recorded start.
        MStatNew.clickWechatLoginTimestamp = 0
        MStatNew.openGameActivityTimestamp = 0
        MStatNew.hitGameLoadOver(7)
        MStatNew.hitOpenGame()
        MStatNew.hitGameLoadOver(7)
        waitUntil("three events") { server.events("GameLoadOver").size == 2 && server.events("OpenGamePage").size == 1 }
        assertFalse(server.events("OpenGamePage")[0].has("extend2"))
        // The load before hitOpenGame reports -1 for no start; the one right after it reports 0.
        assertEquals(setOf(-1L, 0L), server.events("GameLoadOver").map { it.getLong("extend2") }.toSet())
    }
}
