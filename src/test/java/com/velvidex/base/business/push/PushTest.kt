/*
 * Exercises PushManager and VivoPushMessageReceiver against LocalServer and Robolectric's package,
 * notification and broadcast shadows. @Before puts every test on the "vivo" channel. configureVivo
 * writes the metadata that registration needs, and without it initPush skips vivo. An id becomes
 * known only once the app server accepts its upload and MStore holds it; after that, initPush and
 * reRegister do not send it again. Work finishes on other threads, so tests wait with waitUntil or
 * idle the main looper before counting requests.
 */
package com.velvidex.base.business.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.velvidex.LocalServer
import com.velvidex.app.AppInfo
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.push.vivo.VivoPushMessageReceiver
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import com.velvidex.waitUntil
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The vivo and OPPO push registration through the app server, the notification click, and the
 * push service's broadcasts to the manifest's receiver.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val server = LocalServer()
    private val app = RuntimeEnvironment.getApplication()
    private val channels get() = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun vivoMarket() {
        BaseApp.appInfo = object : AppInfo(app) {
            override fun channel() = "vivo"
        }
    }

    private fun configureVivo() {
        // Edits the installed package's metadata in place, so later lookups of the application's
        // metadata see these two values.
        val meta = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
        meta.putString("com.vivo.push.app_id", "105123")
        meta.putString("com.vivo.push.api_key", "key-123")
    }

    /**
     * An empty string means no id has been accepted yet.
     */
    private fun regId() = MStore.getString(MStoreKey.KEY_PUSH_ID_VIVO, "")!!

    @Test
    fun initPushRegistersTheVivoRegIdWithTheAppServer() {
        configureVivo()
        PushManager.initPush()
        waitUntil("the stored regId") { regId().isNotBlank() }
        assertEquals(listOf(mapOf("regId" to regId())), server.fields("/push/message/vivo/register"))
        // Registration also creates the "operation" channel at high importance; the unconfigured
        // case checks that it is absent.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channels.getNotificationChannel("operation").importance)
        // known now: not sent again
        PushManager.initPush()
        PushManager.reRegister()
        // Idling runs anything posted to the main looper before the count, so a second upload
        // would be caught.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, server.fields("/push/message/vivo/register").size)
    }

    @Test
    fun unconfiguredBuildSkipsVivoAndAFailedUploadIsRetried() {
        PushManager.initPush()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(channels.getNotificationChannel("operation"))

        // An HTTP 200 reply whose envelope code is 500 counts as a failed upload.
        server.reply = { MockResponse().setBody("""{"code":500,"message":"busy"}""") }
        VivoPushMessageReceiver().onReceiveRegId(app, "r1")
        // The failure shows only as a ParserError stat event, so that is what the test waits on.
        waitUntil("the failure") { server.events("ParserError").isNotEmpty() }
        // Nothing was stored, so the id stays unknown and the next delivery sends it again.
        assertEquals("", regId())
        server.reply = { MockResponse().setBody("""{"code":200,"data":true}""") }
        VivoPushMessageReceiver().onReceiveRegId(app, "r1")
        waitUntil("the stored regId") { regId() == "r1" }
        assertEquals(2, server.fields("/push/message/vivo/register").size)
    }

    @Test
    fun notificationClickOpensOnlyThisAppsIntent() {
        val receiver = VivoPushMessageReceiver()
        fun click(type: Int, uri: String): Intent? {
            receiver.onNotificationMessageClicked(app, UPSNotificationMessage().apply { skipType = type; skipContent = uri })
            return shadowOf(app).nextStartedActivity
        }
        val own = "intent:#Intent;component=${app.packageName}/com.velvidex.app.GameActivity;launchFlags=0x1;end"
        // Skip type 3 with an intent uri naming this package opens that activity.
        val opened = click(3, own)!!
        assertEquals(app.packageName, opened.`package`)
        assertEquals("com.velvidex.app.GameActivity", opened.component!!.className)
        // The flags are exactly NEW_TASK, so the uri's own launchFlags are not carried over.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.flags)
        // Any other skip type opens nothing, even with the same uri.
        assertNull(click(1, own))
        // A uri whose component lies in another package is refused.
        assertNull(click(3, "intent:#Intent;component=com.other/.Main;end"))
    }

    @Test
    fun pushServiceBroadcastsReachTheManifestReceiver() {
        fun deliver(command: Int, extras: Intent.() -> Unit) {
            // Sends the RECEIVE action aimed at this package with a command code, so the receiver
            // declared in the manifest handles it.
            app.sendBroadcast(Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.packageName).putExtra("command", command).apply(extras))
            shadowOf(Looper.getMainLooper()).idle()
        }
        deliver(OpenClientPushMessageReceiver.COMMAND_REG_ID) { putExtra("regId", "r5") }
        waitUntil("the stored regId") { regId() == "r5" }
        deliver(OpenClientPushMessageReceiver.COMMAND_NOTIFICATION_CLICKED) {
            putExtra("skipType", 3).putExtra("skipContent", "intent:#Intent;component=${app.packageName}/com.velvidex.app.GameActivity;end")
        }
        assertEquals("com.velvidex.app.GameActivity", shadowOf(app).nextStartedActivity.component!!.className)
        // an arriving notification runs the arrival task, which acks it to the push core once
        deliver(OpenClientPushMessageReceiver.COMMAND_NOTIFICATION_ARRIVED) {
            putExtra("id", 8L).putExtra("package", app.packageName).putExtra("title", "t").putExtra("body", "b").putExtra("waitSeconds", 1)
        }
        // Re-reads the broadcast list on each call, since the ack is sent from another thread.
        val acks = { shadowOf(app).broadcastIntents.filter { it.action == com.vivo.push.a.a.ACTION_CORE } }
        waitUntil("the ack") { acks().isNotEmpty() }
        // single() also proves the arrival was acked just once.
        assertEquals("8|t|b", acks().single().run { "${getLongExtra("id", 0)}|${getStringExtra("title")}|${getStringExtra("body")}" })
    }

    @Test
    fun oppoMarketRegistersOnceWithTheAppServer() {
        // The oppo channel stores its id under KEY_PUSH_ID and uploads to saveRegisterId instead
        // of the vivo path.
        BaseApp.appInfo = object : AppInfo(app) {
            override fun channel() = "oppo"
        }
        PushManager.initPush()
        waitUntil("the stored push id") { MStore.getString(MStoreKey.KEY_PUSH_ID, "")!!.isNotBlank() }
        val pushId = MStore.getString(MStoreKey.KEY_PUSH_ID, "")
        assertEquals(listOf(mapOf("regId" to pushId)), server.fields("/push/message/saveRegisterId"))
        // known now: neither init nor reRegister asks again
        PushManager.initPush()
        PushManager.reRegister()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, server.fields("/push/message/saveRegisterId").size)
    }
}
