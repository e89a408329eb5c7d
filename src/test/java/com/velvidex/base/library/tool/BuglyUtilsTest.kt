/*
 * Checks that BuglyUtils sends crashes to the app server as "apm" stat events, read back through
 * LocalServer. Where the expected count is zero or one, a test first fires an OpenAPage event and
 * waits for it. This relies on events arriving in order, so any earlier apm event would already be
 * counted.
 */
package com.velvidex.base.library.tool

import com.velvidex.LocalServer
import com.velvidex.app.AppInfo
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Crashes reported through Bugly reach the app server as "apm" events. */
@RunWith(RobolectricTestRunner::class)
class BuglyUtilsTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun caughtExceptionIsReportedAsACrashEvent() {
        // BaseApp.onCreate has run BuglyUtils.init
        BuglyUtils.postCatchedException(IllegalStateException("boom"))
        waitUntil("the crash event") { server.events("apm").isNotEmpty() }
        val event = server.events("apm")[0]
        assertEquals("crash", event.getString("ad_action"))
        // extend5 holds a JSON string that needs its own parse.
        val crash = JSONObject(event.getString("extend5"))
        assertEquals("boom", crash.getString("error"))
        assertTrue(crash.getString("stack").contains("IllegalStateException: boom"))
    }

    @Test
    fun anUncaughtCrashAfterASecondStartIsReportedOnce() {
        // Init runs twice in this process, yet the crash below must yield exactly one event.
        BuglyUtils.init() // a second start in this process
        val thread = Thread { throw IllegalStateException("uncaught") }
        thread.start()
        // join returns only after the thread has died from its exception, so the crash is handled
        // before the later event is sent.
        thread.join()
        MStatNew.hitOpenA()
        waitUntil("a later event") { server.events("OpenAPage").isNotEmpty() }
        assertEquals(1, server.events("apm").size)
    }

    @Test
    fun nothingIsReportedInDebugOrAfterClose() {
        val release = BaseApp.appInfo
        BaseApp.appInfo = object : AppInfo(RuntimeEnvironment.getApplication()) {
            override fun isDebug() = true
        }
        // Dropped while AppInfo reports debug.
        BuglyUtils.postCatchedException(IllegalStateException("debug"))
        // Restored before close, so the next report is dropped because of close, not debug.
        BaseApp.appInfo = release
        BuglyUtils.close()
        BuglyUtils.postCatchedException(IllegalStateException("closed"))
        MStatNew.hitOpenA()
        waitUntil("a later event") { server.events("OpenAPage").isNotEmpty() }
        assertEquals(0, server.events("apm").size)
    }
}
