/*
 * Launches the app as a user would. It starts AppServerStandIn on the base URL from the app's
 * string resource and builds the launcher activity. It then follows up to three started
 * activities, clicking the WeChat login button when LoginActivity opens, and prints the
 * Application, each opened page and the final login and music state. The server is stopped in
 * finally so a failure leaves no server running.
 */
package com.velvidex.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.velvidex.base.R as BaseR
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.utlis.BgmUtils
import com.velvidex.base.library.net.base.RetrofitUtil
import com.velvidex.registerBgm
import com.velvidex.standin.AppServerStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Not a test: the README's start command. Starts the app under Robolectric (the manifest's
 * Application and launcher activity) against the stand-in app server on 127.0.0.1, signs in
 * through the WeChat stand-in and prints what happened. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // Sends the app's log output to the console so it appears next to the printed steps.
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication() as BaseApp
        val server = AppServerStandIn(app.getString(BaseR.string.app_server_base_url))
        server.start()
        registerBgm(app)
        try {
            println("== Application: ${app.javaClass.name}, app ${BaseApp.appInfo.appName()} ${BaseApp.appInfo.appVersion()}, server ${RetrofitUtil.baseUrl}")
            var activity: Activity = Robolectric.buildActivity(
                SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
            ).setup().get()
            println("== launcher: ${activity.javaClass.name}")
            // Each round waits up to 10 s for the current activity to start another one, idling
            // the main looper and sleeping 20 ms so background requests can finish.
            repeat(3) {
                var next: Intent? = null
                val end = System.currentTimeMillis() + 10_000
                while (next == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    next = shadowOf(activity).nextStartedActivity
                    Thread.sleep(20)
                }
                // return@repeat ends only this round, so later rounds wait again on the same
                // activity, each for up to 10 s.
                if (next == null) return@repeat
                // The next activity is built from the class named in the started intent and is
                // given that same intent, so it sees the same extras.
                activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
                println("== opened: ${activity.javaClass.name}")
                if (activity is LoginActivity) {
                    println("== clicking WeChat login")
                    // The click starts the login, and the activity that login opens is picked up
                    // in the next round.
                    activity.requireViewById<View>(R.id.wechat_login).performClick()
                }
            }
            println("== logged in: ${BaseApp.appInfo.isLogin()}, last page: ${activity.javaClass.simpleName}, background music playing: ${BgmUtils.isPlaying}")
        } finally {
            server.stop()
        }
    }
}
