/*
 * Runs the start chain end to end under Robolectric. The splash page must start LoginActivity, and
 * a WeChat login click must lead to GameActivity. Along the way the background music, the login
 * request and the stat events must reach the LocalServer rule. Each server path gets a fixed body
 * wrapped in the code-200 envelope, and the later assertions read the recorded form fields and
 * stat events back.
 */
package com.velvidex.app

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.velvidex.LocalServer
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.registerBgm
import com.velvidex.waitUntil
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The launcher activity, through the manifest's Application, runs the enter-step chain to the
 * game page, reading the app server's lock on the way.
 */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    @get:Rule
    val server = LocalServer().apply {
        // Login and registration both return user 7 with a token, and every other path gets data
        // true.
        reply = { path ->
            val data = when (path) {
                "/bp/user/bindOrLoginByWechat", "/bp/user/register" -> """{"userId":"7","token":"t-7"}"""
                // the first lock layer answers, the second is blank
                "/sf/mts" -> """{"sfReqFir":"s1"}"""
                "/sf/kalf" -> "{}"
                else -> "true"
            }
            MockResponse().setBody("""{"code":200,"message":"ok","data":$data}""")
        }
    }

    @Test
    fun launcherRunsLoginThenWechatBindThenOpensGame() {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        // The test application must be the same object the app registers as its instance, or the
        // static state read below would belong to another object.
        assertTrue(BaseApp.getInstance() === app)
        registerBgm(app)
        var bgm: MediaPlayer? = null
        // The create listener captures the MediaPlayer the app makes, so the music state can be
        // checked at the end of the chain.
        ShadowMediaPlayer.setCreateListener { player, _ -> bgm = player }
        assertEquals(BuildConfig.APP_NAME, BaseApp.appInfo.appName())

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // The splash page starts LoginActivity during setup, so the intent is already queued
        // without idling. A null here fails at the non-null Intent type.
        val toLogin: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        // The timestamp is static, so it is zeroed before the click.
        MStatNew.clickWechatLoginTimestamp = 0
        // UI_SHOW_GUEST_LOGIN is false in this build
        assertEquals(View.GONE, login.requireViewById<View>(R.id.guest_login).visibility)
        login.requireViewById<View>(R.id.wechat_login).performClick()

        var next: Intent? = null
        waitUntil("the game page") { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(GameActivity::class.java.name, next!!.component!!.className)
        assertTrue("background music", bgm!!.isPlaying && bgm!!.isLooping)
        // The recorded requests are the failure message, so a miss shows what actually reached the
        // server.
        assertTrue(server.requests.toString(), server.fields("/bp/user/bindOrLoginByWechat").any { it["code"].orEmpty().startsWith("YOUR_WECHAT_APP_ID-") })
        // logged in by WeChat, so no guest registration
        assertTrue(server.fields("/bp/user/register").isEmpty())
        // At least four EnterStep events must arrive, and waitUntil keeps the looper turning while
        // they are sent.
        waitUntil("the step events") { server.events("EnterStep").size >= 4 }
        // the login-to-game time, measured from the WeChat click
        waitUntil("the game page event") { server.events("OpenGamePage").isNotEmpty() }
        assertTrue(server.events("OpenGamePage")[0].has("extend2"))
        // locked by the server's first layer, so the phone info is collected
        waitUntil("the lock status and phone info") { server.events("lockStatus").isNotEmpty() && server.events("phoneInfo").isNotEmpty() }
        // one=true and two=false follow from the answers above: /sf/mts returned a value and
        // /sf/kalf an empty object.
        assertEquals("one=true,two=false", server.events("lockStatus")[0].getString("extend1"))
    }
}
