/*
 * Every public call goes through postForm with a path, form fields, the expected result type and
 * an optional callback. postForm resolves the URL, posts the form through the private service, and
 * parses the string reply into the requested type on an IO coroutine. A parse exception becomes a
 * JSON-error failure delivered on the main thread. A transport error becomes a failure carrying
 * the HTTP status or a connect-error code.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.base.net.request.Net
import com.velvidex.base.business.base.net.request.NetUrl
import com.velvidex.base.business.base.net.request.PostFormFailure
import com.velvidex.base.business.base.net.request.PostFormOnNextParse
import com.velvidex.base.business.net.bean.LockV2Raw
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.net.base.RetrofitUtil
import com.velvidex.base.library.net.base.RxUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * The app server's business calls. Each posts a form to a NetUrl path and unwraps the
 * {status|code, message, data|result} envelope with PostFormOnNextParse.
 */
object MNet {

    fun saveVivoRegId(regId: String, callBack: MCallbackNet<Boolean>) {
        postForm(NetUrl.REGISTER_PUSH_VIVO, mapOf("regId" to regId), Boolean::class, callBack)
    }

    fun saveRegisterId(regId: String, callBack: MCallbackNet<Boolean>) {
        postForm(NetUrl.REGISTER_PUSH, mapOf("regId" to regId), Boolean::class, callBack)
    }

    /**
     * The int codes are sent as decimal strings. No callback is passed, so the outcome of this
     * request is reported to no one.
     */
    fun reportAdStat(adTypeCode: Int, adStepCode: Int, adType: String, posId: String) {
        postForm(
            NetUrl.COMMON,
            mapOf("adTypeCode" to adTypeCode.toString(), "adStepCode" to adStepCode.toString(),
                "adType" to adType, "posId" to posId),
            Boolean::class, null
        )
    }

    /**
     * Posts an empty form and expects the reply to be parsed into a JSONObject.
     */
    fun getLogConfig(callBack: MCallbackNet<JSONObject>) {
        postForm(NetUrl.LOG_CONFIG, emptyMap(), JSONObject::class, callBack)
    }

    fun registerUser(fields: Map<String, String?>, callBack: MCallbackNet<JSONObject>) {
        postForm(NetUrl.USER_REGISTER, fields, JSONObject::class, callBack)
    }

    /** One layer of the lock: [path] is NetUrl.LOCK_ONE or NetUrl.LOCK_TWO. */
    fun getLock(path: String, callBack: MCallbackNet<LockV2Raw>) {
        postForm(path, emptyMap(), LockV2Raw::class, callBack)
    }

    fun bindWechat(code: String, callBack: MCallbackNet<JSONObject>) {
        postForm(NetUrl.BIND_WECHAT, mapOf("code" to code), JSONObject::class, callBack)
    }

    /**
     * The cast to T is unchecked because T is erased at runtime. A result of the wrong type is not
     * caught here; it fails later, where the caller uses it as T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> postForm(path: String, fields: Map<String, String?>, type: KClass<T>, callBack: MCallbackNet<T>?) {
        val url = RetrofitUtil.url(path)
        // One adapter serves both the success and the failure path and does nothing when callBack
        // is null, so calls without a callback still go through the same parsing.
        val callback = object : INetCallback<Any?> {
            override fun onSuccess(data: Any?) {
                callBack?.onSuccess(data as T)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                callBack?.onFailed(errorCode, errorMsg)
            }
        }
        // Headers are passed as an empty map; only the URL and the form fields vary between calls.
        RxUtil.rx(Net.privateService.postFormString(url, fields, emptyMap()), object : Observer<String> {
            // The Disposable is not kept, so the request cannot be cancelled from here.
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(value: String) {
                // Parsing moves onto Dispatchers.IO; only the failure path below switches
                // explicitly to Main.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // The trailing () invokes the parse object; any exception from parsing, or
                        // from the callbacks it calls, lands in the catch below.
                        PostFormOnNextParse(value, url, callback, type)()
                    } catch (e: Exception) {
                        // The JSON-error failure is delivered from a Main coroutine, so callers
                        // receive that failure on the main thread.
                        CoroutineScope(Dispatchers.Main).launch {
                            PostFormFailure(NetCode.JSONException.code, NetCode.JSONException.msg, callback, url)()
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                // An HTTP error keeps its status code, as PostFormObserver reports it.
                val code = if (e is HttpException) e.code() else NetCode.ConnectException.code
                // Unlike the parse failure, this failure is called directly, on whatever thread
                // the observer receives onError.
                PostFormFailure(code, e.toString(), callback, url)()
            }

            override fun onComplete() {}
        })
    }
}
