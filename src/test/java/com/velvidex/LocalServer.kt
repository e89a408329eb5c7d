/*
 * Shared test plumbing for the velvidex tests. A JUnit rule runs a MockWebServer as the app's
 * server. waitUntil idles the main looper while waiting for background work. registerBgm registers
 * the app's raw bgm sound with Robolectric's media player. The rule parses each request body as
 * URL-encoded form fields so tests can query by path, and events reads the stat path's fields back
 * as the JSON params of one event name.
 */
package com.velvidex

import android.content.Context
import android.os.Looper
import com.velvidex.base.library.net.base.RetrofitUtil
import com.velvidex.base.library.tool.stat.MStat
import java.net.URLDecoder
import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Test rule: a local app server (RetrofitUtil.baseUrl points at it) that records each request as
 * its path and form fields, and answers by path through [reply] (default: code 200, data true).
 */
class LocalServer : ExternalResource() {
    val server = MockWebServer()
    /**
     * The server's dispatch thread writes both lists while tests read them, hence the synchronized
     * wrappers.
     */
    val requests: MutableList<Pair<String, Map<String, String>>> = Collections.synchronizedList(ArrayList())
    val raw: MutableList<RecordedRequest> = Collections.synchronizedList(ArrayList())
    /**
     * Tests replace reply per class, usually inside apply on the rule. It receives the path with
     * its query already removed.
     */
    var reply: (String) -> MockResponse = { MockResponse().setBody("""{"code":200,"data":true}""") }

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.substringBefore('?')
                raw.add(request)
                // Reading a clone leaves the recorded body unread, so tests looking at raw can
                // still read it.
                val body = request.body.clone().readUtf8()
                // Pairs without '=' are dropped and both sides are URL-decoded. associate keeps
                // the last value when a key repeats, so a=1&a=2 gives a=2.
                requests.add(path to body.split('&').filter { '=' in it }.associate {
                    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
                })
                return reply(path)
            }
        }
        server.start()
        // This is set after start so the URL holds the port actually bound. App code that creates
        // clients afterwards talks to this server.
        RetrofitUtil.baseUrl = server.url("/").toString()
    }

    override fun after() = server.shutdown()

    fun url(path: String) = server.url(path).toString()

    /**
     * The wrapper does not guard iteration on its own, so filtering holds the list's own lock.
     */
    fun fields(path: String) = synchronized(requests) { requests.filter { it.first == path }.map { it.second } }

    /** The params of each stat event of this name that reached the server. */
    fun events(name: String) = fields(MStat.STAT_PATH).filter { it["event"] == name }.map { JSONObject(it["params"]!!) }
}

/** Runs the main looper until [condition] holds (10 s at most). */
fun waitUntil(what: String, condition: () -> Boolean) {
    // The deadline is checked only while the condition is false, so a condition that already holds
    // never fails. Each round idles the main looper and sleeps 10 ms so server and network threads
    // can move forward.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The host's part of the background music: Robolectric's media player plays the app's sound once it is registered. */
fun registerBgm(context: Context) = ShadowMediaPlayer.addMediaInfo(
    DataSource.toDataSource("android.resource://${context.packageName}/${com.velvidex.base.R.raw.bgm}"), ShadowMediaPlayer.MediaInfo(500, 0)
)
