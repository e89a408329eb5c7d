/*
 * Gathers an event's parameters into a JSONObject, adds app id, version, channel and a client
 * timestamp, and posts the result as form fields through NetService and RxUtil. The server's reply
 * is ignored.
 */
package com.velvidex.base.library.tool.stat

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.net.base.NetService
import com.velvidex.base.library.net.base.RetrofitUtil
import com.velvidex.base.library.net.base.RxUtil
import com.velvidex.base.library.tool.log.MLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Event statistics: MStat.hit(event).put(key, value)...send() posts one event to the app server.
 */
object MStat {
    /** Path of the event upload on the app server. */
    const val STAT_PATH = "/app/stat/event"

    @JvmStatic
    fun hit(event: String): Builder = Builder(event)

    /**
     * One Builder per event. Its params object keeps changing until send, so reusing a builder
     * sends the accumulated keys again.
     */
    class Builder(private val event: String) {
        private val params = JSONObject()

        /** A repeated key keeps the last value. */
        fun put(key: String, value: Any?): Builder {
            // JSONObject.put with null would remove the key, so null is stored as "" to keep the
            // key present.
            params.put(key, value ?: "")
            return this
        }

        // The one-argument overload is called with false, so events are not marked real-time by
        // default.
        fun send() = send(false)

        /**
         * @param realTime true asks the server to handle the event at once rather than in its batch
         */
        fun send(realTime: Boolean) {
            val info = BaseApp.appInfo
            // Every value is a string form field. For example, put("id", 5) makes the params field
            // the JSON text {"id":5}. time is wall-clock milliseconds, not the MTime clock.
            val fields = mapOf(
                "event" to event,
                "params" to params.toString(),
                "realTime" to realTime.toString(),
                "appId" to info.appId(),
                "appVersion" to info.appVersion(),
                "channel" to info.channel(),
                "time" to System.currentTimeMillis().toString(),
            )
            MLog.d("MStat", "$event $params")
            // url() prepends the current baseUrl. Because the result is absolute, Retrofit ignores
            // its own base.
            val url = RetrofitUtil.url(STAT_PATH)
            // The try block catches failures thrown while the call is set up. Failures during the
            // request itself arrive in onError.
            try {
                val service = RetrofitUtil.mInstance.getService(NetService::class.java)
                // Only logged: a failed upload must not raise another event.
                RxUtil.rx(service.postFormString(url, fields, emptyMap()), object : Observer<String> {
                    // The Disposable is not kept, so an upload cannot be cancelled once it has
                    // started.
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(value: String) {}
                    override fun onError(e: Throwable) = MLog.e("MStat", "send $event failed: $e")
                    override fun onComplete() {}
                })
            } catch (e: Exception) {
                MLog.e("MStat", "send $event failed: $e")
            }
        }
    }
}
