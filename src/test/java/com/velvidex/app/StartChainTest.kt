package com.velvidex.app

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.net.base.RetrofitUtil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections

/**
 * V1: the launcher activity, through the manifest's Application, runs the enter-step chain to the
 * game page.
 */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val server = MockWebServer()
    private val paths = Collections.synchronizedList(ArrayList<String>())

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.substringBefore('?')
                paths.add(path + " " + request.body.readUtf8())
                val data = when (path) {
                    "/bp/user/bindOrLoginByWechat", "/bp/user/register" -> """{"userId":"7","token":"t-7"}"""
                    else -> "true"
                }
                return MockResponse().setBody("""{"code":200,"message":"ok","data":$data}""")
            }
        }
        server.start()
        RetrofitUtil.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun launcherRunsLoginThenWechatBindThenOpensGame() {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        assertTrue(BaseApp.getInstance() === app)
        assertEquals(BuildConfig.APP_NAME, BaseApp.appInfo.appName())

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val toLogin: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        // UI_SHOW_GUEST_LOGIN is false in this build
        assertEquals(View.GONE, login.requireViewById<View>(R.id.guest_login).visibility)
        login.requireViewById<View>(R.id.wechat_login).performClick()

        var next: Intent? = null
        waitUntil("the game page") { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(GameActivity::class.java.name, next!!.component!!.className)
        assertTrue(paths.toString(), paths.any { it.startsWith("/bp/user/bindOrLoginByWechat code=YOUR_WECHAT_APP_ID-") })
        // logged in by WeChat, so no guest registration
        assertTrue(paths.none { it.startsWith("/bp/user/register") })
        waitUntil("the step events") { paths.count { it.contains("EnterStep") } >= 4 }
    }
}
