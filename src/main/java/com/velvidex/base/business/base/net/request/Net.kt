/*
 * Sends HTTP GET, JSON POST, raw-body POST and form POST requests through one shared NetService
 * and delivers each result to a typed callback. Every entry point gets an observable from
 * privateService and passes it to RxUtil.rx together with an observer built by createObserver.
 * createObserver chooses how to convert the body from the reified type T, reads it on the IO
 * dispatcher and calls onSuccess or onFailed on the main dispatcher. Failures are logged and
 * reported to MStatNew before the callback sees them.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetService
import com.velvidex.base.library.net.base.RetrofitUtil
import com.velvidex.base.library.net.base.RxUtil
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

object Net {
    const val TAG = "HttpRequest"
    /**
     * Created once when Net is first used and shared by every request; it is public because the
     * public inline functions below are copied into callers' code and can reach only public
     * members.
     */
    val privateService: NetService =
        RetrofitUtil.mInstance.getService(NetService::class.java)

    /**
     * get请求
     */
    inline fun <reified T> get(
        url: String,
        queryMap: Map<String, String?>?,
        callBack: INetCallback<T>?,
        headerMap: Map<String, String?>? = null
    ) {
        // A null queryMap or headerMap is sent as none (Retrofit refuses null maps).
        val observable = privateService.get(url, queryMap ?: emptyMap(), headerMap ?: emptyMap())
        // If the service returns null, no request runs and the callback is never called, neither
        // on success nor on failure.
        observable?.let {
            RxUtil.rx(it, createObserver(callBack, url))
        }
    }

    /**
     * post请求
     */
    inline fun <reified T> post(
        url: String,
        bodyMap: Map<String, String?>?,
        callBack: INetCallback<T>?,
        headerMap: Map<String, String?>? = null
    ) {
        // The map becomes a flat JSON object; for example mapOf("id" to "7") is sent as {"id":"7"}
        // with the application/json content type.
        val jsonObject = JSONObject(bodyMap ?: emptyMap<String, String?>())
        val requestBody =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val observable = privateService.post(url, requestBody, headerMap ?: emptyMap())
        observable?.let {
            RxUtil.rx(it, createObserver(callBack, url))
        }
    }

    /**
     * 通过requestBody的构造post请求
     */
    inline fun <reified T> post(
        url: String,
        requestBody: RequestBody,
        callBack: INetCallback<T>?,
        headerMap: Map<String, String?>? = null
    ) {
        // The caller's RequestBody is sent unchanged, so its content type is whatever the caller
        // gave it.
        val observable = privateService.post(url, requestBody, headerMap ?: emptyMap())
        observable?.let {
            RxUtil.rx(it, createObserver(callBack, url))
        }
    }

    /**
     * Form表单post请求
     */
    inline fun <reified T> postForm(
        url: String,
        headerMap: Map<String, String>? = null,
        bodyMap: Map<String, String?>?,
        callBack: INetCallback<T>?
    ) {
        // headerMap comes before bodyMap and has a default, so a caller that leaves it out must
        // pass bodyMap and callBack by name.
        val observable = privateService.postForm(url, bodyMap ?: emptyMap(), headerMap ?: emptyMap())
        observable?.let {
            RxUtil.rx(it, createObserver(callBack, url))
        }
    }

    /**
     * 获取-默认返回值
     */
    inline fun <reified T> get(url: String, map: Map<String, String?>?, callback: INetCallback<T>?) {
        // Sends the same request as the four-parameter get with no headers; a three-argument call
        // resolves here because Kotlin prefers a candidate that uses no default arguments.
        val observable = privateService.get(url, map ?: emptyMap(), emptyMap())
        observable?.let {
            RxUtil.rx(it, createObserver(callback, url))
        }
    }

    /**
     * post请求-默认返回值
     */
    inline fun <reified T> post(url: String, map: Map<String, String?>?, callback: INetCallback<T>?) {
        val jsonObject = JSONObject(map ?: emptyMap<String, String?>())
        val requestBody =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val observable = privateService.post(url, requestBody, emptyMap())
        observable?.let {
            RxUtil.rx(it, createObserver(callback, url))
        }
    }

    /**
     * 通过requestBody的构造post请求-默认返回值
     */
    inline fun <reified T> post(url: String, requestBody: RequestBody, callback: INetCallback<T>?) {
        val observable = privateService.post(url, requestBody, emptyMap())
        observable?.let {
            RxUtil.rx(it, createObserver(callback, url))
        }
    }

    /**
     * Form表单post请求-默认返回值
     */
    inline fun <reified T> postForm(url: String, map: Map<String, String?>?, callback: INetCallback<T>?) {
        val observable = privateService.postForm(url, map ?: emptyMap(), emptyMap())
        observable?.let {
            RxUtil.rx(it, createObserver(callback, url))
        }
    }

    /**
     * Converts the response to the requested type T and delivers it to the callback on the main thread.
     */
    @PublishedApi
    @Suppress("UNCHECKED_CAST")
    internal inline fun <reified T> createObserver(
        callBack: INetCallback<T>?,
        url: String
    ): Observer<ResponseBody> = object : Observer<ResponseBody> {
        // The Disposable is not kept, so a request cannot be cancelled through this observer.
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(response: ResponseBody) {
            // Each response gets its own scope with no parent job; the blocking body read runs on
            // IO, off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Because the function is inline, T is the caller's declared type:
                    // INetCallback<JSONObject> gets the body text parsed into a JSONObject, and
                    // INetCallback<String> gets the raw text.
                    when (T::class) {
                        JSONObject::class -> {
                            val dataResult = response.string()
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(JSONObject(dataResult) as T)
                            }
                        }
                        String::class -> {
                            val dataResult = response.string()
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(dataResult as T)
                            }
                        }
                        // 返回true
                        Boolean::class -> withContext(Dispatchers.Main) {
                            callBack?.onSuccess(true as T)
                        }
                        // 返回文件
                        ResponseBody::class -> {
                            // The body is passed on unread, so the callback decides how and where
                            // to consume it.
                            val result = response as T
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(result)
                            }
                        }
                        // 返回字符串 dataResult
                        else -> {
                            // Any other T receives the body text cast to T without conversion.
                            val dataResult = response.string()
                            withContext(Dispatchers.Main) {
                                callBack?.onSuccess(dataResult as T)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Catches failures from reading, parsing or the callback itself; for example,
                    // the body "abc" with T = JSONObject throws while parsing and ends in
                    // onFailed(-1, the exception text).
                    notifyFailure(-1, e.toString())
                }
            }
        }

        override fun onError(e: Throwable) {
            // Every transport or HTTP error is reported with code -1 and the throwable's text as
            // the message.
            CoroutineScope(Dispatchers.Main).launch {
                notifyFailure(-1, e.toString())
            }
        }

        override fun onComplete() {
        }

        // Switches to Main itself, so the logging, the stat hit and onFailed run on the main
        // thread whether it is called from the IO branch or from onError.
        suspend fun notifyFailure(errorCode: Int, message: String?) {
            withContext(Dispatchers.Main) {
                val errorMsg = message!!
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }
        }
    }
}
