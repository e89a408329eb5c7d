/*
 * Drives Net, PostFormObserver, PostFormOnNextParse and MNet against LocalServer, whose reply
 * lambda picks a response per path and which records the requests and stat events it receives.
 * Each check sets server.reply, starts a request with a fresh Cb and blocks in Cb.await until a
 * result lands. Successes come back as the typed data and failures as an (errorCode, errorMsg)
 * Pair, which is how the assertions tell them apart.
 */
package com.velvidex.base.business.base.net.request

import android.os.Looper
import com.velvidex.LocalServer
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.net.base.NetService
import com.velvidex.base.library.net.base.RetrofitUtil
import com.velvidex.base.library.net.base.RxUtil
import com.velvidex.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Net's typed requests and the {status|code, message, data|result} envelope. */
@RunWith(RobolectricTestRunner::class)
class NetTest {
    @get:Rule
    val server = LocalServer()

    /**
     * Implements both callback interfaces, so one class serves Net, the observers and MNet. A null
     * result means no answer yet, so await keeps waiting on a success whose data is null.
     */
    class Cb<T> : INetCallback<T>, MCallbackNet<T> {
        var result: Any? = null
        var onMain = false
        override fun onSuccess(data: T) {
            onMain = Looper.myLooper() == Looper.getMainLooper()
            result = data
        }
        override fun onFailed(errorCode: Int, errorMsg: String) {
            result = errorCode to errorMsg
        }
        // Polls through waitUntil because the request completes on another thread, then returns
        // the data or the failure Pair.
        fun await(): Any? {
            waitUntil("the callback") { result != null }
            return result
        }
    }

    data class Pos(val id: Int)

    @Test
    fun netDeliversTheRequestedTypeOnTheMainThread() {
        /**
         * One reply serves all three calls; what differs is the type each callback asks Net for.
         */
        server.reply = { MockResponse().setBody("""{"x":1}""") }
        val json = Cb<JSONObject>()
        Net.get(server.url("/a"), mapOf("q" to "1"), json)
        assertEquals(1, (json.await() as JSONObject).getInt("x"))
        assertTrue(json.onMain)
        assertEquals("/a?q=1", server.raw[0].path)

        val text = Cb<String>()
        Net.post(server.url("/b"), mapOf("k" to "v"), text)
        assertEquals("""{"x":1}""", text.await())
        /**
         * post sends the map as a JSON body with a JSON content type, while postForm below sends
         * form fields.
         */
        assertEquals("""{"k":"v"}""", server.raw[1].body.readUtf8())
        assertTrue(server.raw[1].getHeader("Content-Type")!!.startsWith("application/json"))

        val ok = Cb<Boolean>()
        Net.postForm(server.url("/c"), mapOf("f" to "1"), ok)
        assertEquals(true, ok.await())
        assertEquals(mapOf("f" to "1"), server.fields("/c")[0])
    }

    @Test
    fun netReportsBadBodiesAndHttpErrorsAsFailures() {
        server.reply = { if (it == "/bad") MockResponse().setBody("[1]") else MockResponse().setResponseCode(500) }
        val bad = Cb<JSONObject>()
        Net.get(server.url("/bad?id=5"), null, bad)
        val (code, msg) = bad.await() as Pair<*, *>
        // The parse failure comes back as -1 with JSONException in its message.
        assertEquals(-1, code)
        assertTrue(msg.toString(), msg.toString().contains("JSONException"))
        val http = Cb<String>()
        Net.post(server.url("/down"), mapOf("k" to "v"), http)
        assertEquals(-1, (http.await() as Pair<*, *>).first)
        // counted under the url without its query
        waitUntil("the parse-error events") { server.events("ParserError").size >= 2 }
        assertTrue(server.events("ParserError").any { it.getString("extend1") == server.url("/bad") })
    }

    @Test
    fun postFormObserverUnwrapsTheEnvelope() {
        // Bodies that set envelope keys against each other: status against code, data against
        // result, a string status, and bodies that are blank, not JSON or carry no envelope.
        val bodies = mapOf(
            "/status" to """{"status":500,"code":200,"message":"m"}""",
            "/data" to """{"code":200,"result":"r","data":{"id":1}}""",
            "/result" to """{"status":"200","result":"r"}""",
            "/whole" to """{"x":1}""",
            "/blank" to " ",
            "/text" to "oops",
        )
        server.reply = { bodies[it]?.let { b -> MockResponse().setBody(b) } ?: MockResponse().setResponseCode(404) }
        val service = RetrofitUtil.mInstance.getService(NetService::class.java)
        fun post(path: String): Any? {
            val cb = Cb<Any?>()
            RxUtil.rx(service.postFormString(server.url(path), emptyMap(), emptyMap()), PostFormObserver(cb, path))
            return cb.await()
        }
        // status 500 outranks code 200, so this fails with the message.
        assertEquals(500 to "m", post("/status"))
        // data outranks result and comes back as its JSON text.
        assertEquals("""{"id":1}""", post("/data"))
        // A string status of "200" counts as success, and result is returned.
        assertEquals("r", post("/result"))
        assertEquals("""{"x":1}""", post("/whole"))
        assertEquals(NetCode.NullDataException.code to NetCode.NullDataException.msg, post("/blank"))
        // A body that is not JSON fails with NetCode.Default's code.
        assertEquals(NetCode.Default.code, (post("/text") as Pair<*, *>).first)
        assertEquals(404, (post("/none") as Pair<*, *>).first)
    }

    @Test
    fun postFormOnNextParseRoutesByType() {
        fun <T : Any> parse(body: String, type: kotlin.reflect.KClass<T>): Any? {
            val cb = Cb<Any?>()
            CoroutineScope(Dispatchers.IO).launch { PostFormOnNextParse(body, "/p", cb, type)() }
            return cb.await()
        }
        // code 0 counts as success as well as 200, and data maps onto Pos.
        assertEquals(Pos(3), parse("""{"code":0,"data":{"id":3}}""", Pos::class))
        assertEquals("""{"id":3}""", parse("""{"code":200,"data":{"id":3}}""", String::class))
        // For Boolean, a successful envelope answers true even though data is false.
        assertEquals(true, parse("""{"code":200,"data":false}""", Boolean::class))
        // A code of 401 fails with that code and the message, although data is present.
        assertEquals(401 to "no", parse("""{"code":401,"message":"no","data":{}}""", JSONObject::class))
        // data that is blank or not of the type fails
        assertEquals(NetCode.NullDataException.code, (parse("""{"code":200,"data":""}""", Pos::class) as Pair<*, *>).first)
        assertEquals(NetCode.JSONException.code, (parse("""{"code":200,"data":"x"}""", Pos::class) as Pair<*, *>).first)

        // MNet runs it for the app server's calls
        server.reply = { MockResponse().setBody("""{"code":200,"data":{"level":2}}""") }
        val config = Cb<JSONObject>()
        MNet.getLogConfig(config)
        assertEquals(2, (config.await() as JSONObject).getInt("level"))
        server.reply = { MockResponse().setBody("not json") }
        val bad = Cb<JSONObject>()
        MNet.getLogConfig(bad)
        // A body that is not JSON fails here as JSONException, unlike PostFormObserver's Default
        // above.
        assertEquals(NetCode.JSONException.code, (bad.await() as Pair<*, *>).first)
        server.reply = { MockResponse().setResponseCode(503) }
        val down = Cb<JSONObject>()
        MNet.getLogConfig(down)
        assertEquals(503, (down.await() as Pair<*, *>).first)
    }
}
