/*
 * Receives a response body as a String from an RxJava stream, parses it as a JSON envelope and
 * reports success or failure to an INetCallback. onNext reports a blank body at once. For any
 * other body it launches a coroutine on Dispatchers.IO that reads a status, a message and a data
 * payload, then switches to Dispatchers.Main to invoke a PostForm result object. Errors from the
 * stream's onError and exceptions inside the coroutine both go through onErrorParse. That method
 * turns an HttpException, or the exception's cause, into a code and message for PostFormFailure.
 */
package com.velvidex.base.business.base.net.request

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException

/**
 * Holds the callback and request url for one request; url may be null and is replaced by an empty
 * string wherever it is logged or passed on.
 */
class PostFormObserver(private val callBack: INetCallback<Any?>?, private val url: String?)
    : Observer<String> {

    /**
     * The Disposable is not stored, so nothing in this observer can cancel the upstream or the
     * coroutines it starts.
     */
    override fun onSubscribe(d: Disposable) {
    }

    /**
     * For a non-blank body, parsing and delivery happen asynchronously, so onNext returns before
     * the callback runs; a blank body is reported on the calling thread instead.
     */
    override fun onNext(value: String) {
        // A null url becomes an empty string so every logging, statistics and callback call below
        // gets a non-null String.
        val mUrl = url.orEmpty()
        //有数据
        if (value.isBlank().not()) {
            // These outer handlers only see exceptions thrown while launching the coroutine;
            // anything thrown by the parsing inside it is caught by the coroutine's own catch
            // below.
            try {
                // A new scope is built on every call and never kept, so each response is parsed on
                // an IO thread independently of any lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    //JsonParse------Start------Error can be caught and handled here
                    try {
                        // The raw body is logged before parsing, so a malformed response still
                        // appears in the log.
                        MLog.d("ResponseParserData：$value")
                        // Throws JSONException if the body is not a JSON object, for example a
                        // bare array or plain text; that lands in the catch below.
                        val jsonObject = JSONObject(value)
                        // status wins over code when both exist, and a body with neither gets 0;
                        // optInt also yields 0 for a non-numeric value, so {"code":"x"} and {}
                        // both give 0 before isNetOk decides.
                        val status: Int = when {
                            jsonObject.has("status") -> jsonObject.optInt("status")
                            jsonObject.has("code") -> jsonObject.optInt("code")
                            else -> 0
                        }
                        // A missing message becomes an empty string, so PostFormFailure always
                        // receives a non-null String.
                        val message: String = if (jsonObject.has("message")) {
                            jsonObject.optString("message")
                        } else {
                            ""
                        }
                        // data is preferred over result, and optString turns a nested object into
                        // its JSON text: {"code":200,"data":{"id":1}} gives {"id":1}. A body with
                        // neither key passes the whole body on.
                        val dataResult = when {
                            jsonObject.has("data") -> jsonObject.optString("data")
                            jsonObject.has("result") -> jsonObject.optString("result")
                            else -> value
                        }
                        // Only isNetOk decides between success and failure; which status values
                        // count as success is defined by NetCode.
                        if (NetCode.isNetOk(status)) {
                            //dataClass --->T
                            if (JSONObject::class == Any::class) {
                                withContext(Dispatchers.Main) { dispatchJsonObject(callBack, dataResult) }
                            } else if (String::class == Any::class) {
                                withContext(Dispatchers.Main) { PostFormStringSuccess(callBack, dataResult)() }
                            } else if (Boolean::class == Any::class) {
                                withContext(Dispatchers.Main) { PostFormBooleanSuccess(callBack)() }
                            } else if (Any::class == Any::class) {
                                // Of the four class comparisons, only Any::class == Any::class is
                                // true, so every successful response reaches PostFormObjectSuccess
                                // with the data string.
                                withContext(Dispatchers.Main) { PostFormObjectSuccess(callBack, dataResult)() }
                            } else {
                                if (dataResult.isNotBlank()) {
                                    val dataClass = Gson().fromJson(dataResult, Any::class.java)//T
                                    withContext(Dispatchers.Main) { PostFormParsedSuccess(callBack, dataClass)() }
                                } else {
                                    MToast.showDebug("空数据")
                                    MLog.e("接口异常--空数据")
                                    MStatNew.hitHttpParseError(mUrl, "请求结果空数据")
                                }
                            }
                            //异常
                        } else {
                            // A status that isNetOk rejects is passed on with the server's own
                            // values, e.g. {"code":500,"message":"busy"} gives PostFormFailure
                            // 500, "busy" and the url.
                            withContext(Dispatchers.Main) { PostFormFailure(status, message, callBack, mUrl)() }
                        }
                    } catch (e: Exception) {
                        // Any exception inside the coroutine ends here: logged, counted and
                        // reported to onFailed through the shared failure path.
                        MToast.showDebug("Exception:$e")
                        MLog.e("接口异常--Exception:$e")
                        MStatNew.hitHttpParseError(mUrl, "T Exception:$e")
                        // The catch runs on the IO thread, so the switch to Main keeps
                        // onErrorParse on the main thread like the success path; a JSONException
                        // from a malformed body that has no cause maps to NetCode.Default there.
                        withContext(Dispatchers.Main) { onErrorParse(e, mUrl, callBack) }
                    }
                }
            } catch (e: JsonParseException) {
                // Each of the three outer handlers records the exception to statistics, then
                // starts from -3 with an empty message before the mapping below overwrites both.
                MStatNew.hitHttpParseError(mUrl, "JsonParseException:$e")
                val error: Throwable = e
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(mUrl, "onErrorParse: $e")
                var errorCode = -3
                var errorMsg = ""
                if (error is HttpException) {
                    MLog.e("HttpException: " + error.code())
                    errorCode = error.code()
                    errorMsg = when {
                        e.message == null -> "服务端异常"
                        else -> e.message!!
                    }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$mUrl")
                    MStatNew.hitHttpParseError(mUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } else {
                    // The cause decides the code: a JsonParseException wrapping a
                    // SocketTimeoutException gives NetCode.SocketTimeoutException, and one with no
                    // cause falls to NetCode.Default.
                    when (e.cause) {
                        is NullPointerException -> {
                            errorCode = NetCode.NullPointerException.code
                            errorMsg = NetCode.NullPointerException.msg
                        }
                        is ConnectException -> {
                            errorCode = NetCode.ConnectException.code
                            errorMsg = NetCode.ConnectException.msg
                        }
                        is UnknownHostException -> {
                            errorCode = NetCode.UnknownHostException.code
                            errorMsg = NetCode.UnknownHostException.msg
                        }
                        is InterruptedException -> {
                            errorCode = NetCode.InterruptedException.code
                            errorMsg = NetCode.InterruptedException.msg
                        }
                        is SocketTimeoutException -> {
                            errorCode = NetCode.SocketTimeoutException.code
                            errorMsg = NetCode.SocketTimeoutException.msg
                        }
                        is JsonSyntaxException -> {
                            errorCode = NetCode.JsonSyntaxException.code
                            errorMsg = NetCode.JsonSyntaxException.msg
                        }
                        is JsonParseException -> {
                            errorCode = NetCode.JsonParseException.code
                            errorMsg = NetCode.JsonParseException.msg
                        }
                        is JSONException -> {
                            errorCode = NetCode.JSONException.code
                            errorMsg = NetCode.JSONException.msg
                        }
                        else -> {
                            errorCode = NetCode.Default.code
                            errorMsg = NetCode.Default.msg
                        }
                    }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$mUrl")
                    MStatNew.hitHttpParseError(mUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    // Unlike onErrorParse, these handlers call onFailed directly on the thread
                    // that called onNext, without going through PostFormFailure.
                    callBack?.onFailed(errorCode, errorMsg)
                }
            } catch (e: JSONException) {
                // Same mapping as the JsonParseException handler above, applied to the
                // JSONException's cause.
                MStatNew.hitHttpParseError(mUrl, "JSONException:$e")
                val error: Throwable = e
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(mUrl, "onErrorParse: $e")
                var errorCode = -3
                var errorMsg = ""
                if (error is HttpException) {
                    MLog.e("HttpException: " + error.code())
                    errorCode = error.code()
                    errorMsg = when {
                        e.message == null -> "服务端异常"
                        else -> e.message!!
                    }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$mUrl")
                    MStatNew.hitHttpParseError(mUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } else {
                    when (e.cause) {
                        is NullPointerException -> {
                            errorCode = NetCode.NullPointerException.code
                            errorMsg = NetCode.NullPointerException.msg
                        }
                        is ConnectException -> {
                            errorCode = NetCode.ConnectException.code
                            errorMsg = NetCode.ConnectException.msg
                        }
                        is UnknownHostException -> {
                            errorCode = NetCode.UnknownHostException.code
                            errorMsg = NetCode.UnknownHostException.msg
                        }
                        is InterruptedException -> {
                            errorCode = NetCode.InterruptedException.code
                            errorMsg = NetCode.InterruptedException.msg
                        }
                        is SocketTimeoutException -> {
                            errorCode = NetCode.SocketTimeoutException.code
                            errorMsg = NetCode.SocketTimeoutException.msg
                        }
                        is JsonSyntaxException -> {
                            errorCode = NetCode.JsonSyntaxException.code
                            errorMsg = NetCode.JsonSyntaxException.msg
                        }
                        is JsonParseException -> {
                            errorCode = NetCode.JsonParseException.code
                            errorMsg = NetCode.JsonParseException.msg
                        }
                        is JSONException -> {
                            errorCode = NetCode.JSONException.code
                            errorMsg = NetCode.JSONException.msg
                        }
                        else -> {
                            errorCode = NetCode.Default.code
                            errorMsg = NetCode.Default.msg
                        }
                    }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$mUrl")
                    MStatNew.hitHttpParseError(mUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                }
            } catch (e: Exception) {
                // Catch-all for any other exception thrown while launching. It tests e itself for
                // HttpException, taking the HTTP status code and the exception message, with 服务端异常
                // when the message is null.
                MStatNew.hitHttpParseError(mUrl, "Exception:$e")
                MLog.e("onErrorParse: $e")
                MStatNew.hitHttpParseError(mUrl, "onErrorParse: $e")
                var errorCode = -3
                var errorMsg = ""
                if (e is HttpException) {
                    MLog.e("HttpException: " + e.code())
                    errorCode = e.code()
                    errorMsg = when {
                        e.message == null -> "服务端异常"
                        else -> e.message!!
                    }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$mUrl")
                    MStatNew.hitHttpParseError(mUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                } else {
                    // Otherwise the cause is mapped in the same order as above; the first matching
                    // type wins.
                    when (e.cause) {
                        is NullPointerException -> {
                            errorCode = NetCode.NullPointerException.code
                            errorMsg = NetCode.NullPointerException.msg
                        }
                        is ConnectException -> {
                            errorCode = NetCode.ConnectException.code
                            errorMsg = NetCode.ConnectException.msg
                        }
                        is UnknownHostException -> {
                            errorCode = NetCode.UnknownHostException.code
                            errorMsg = NetCode.UnknownHostException.msg
                        }
                        is InterruptedException -> {
                            errorCode = NetCode.InterruptedException.code
                            errorMsg = NetCode.InterruptedException.msg
                        }
                        is SocketTimeoutException -> {
                            errorCode = NetCode.SocketTimeoutException.code
                            errorMsg = NetCode.SocketTimeoutException.msg
                        }
                        is JsonSyntaxException -> {
                            errorCode = NetCode.JsonSyntaxException.code
                            errorMsg = NetCode.JsonSyntaxException.msg
                        }
                        is JsonParseException -> {
                            errorCode = NetCode.JsonParseException.code
                            errorMsg = NetCode.JsonParseException.msg
                        }
                        is JSONException -> {
                            errorCode = NetCode.JSONException.code
                            errorMsg = NetCode.JSONException.msg
                        }
                        else -> {
                            errorCode = NetCode.Default.code
                            errorMsg = NetCode.Default.msg
                        }
                    }
                    MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$mUrl")
                    MStatNew.hitHttpParseError(mUrl, "onError errorCode=$errorCode errorMsg=$errorMsg")
                    callBack?.onFailed(errorCode, errorMsg)
                }
            }
            //空数据
        } else {
            // A blank body, including one of whitespace only, is reported straight away with
            // NetCode.NullDataException, without parsing or a thread switch.
            val status = NetCode.NullDataException.code
            val message = NetCode.NullDataException.msg
            MLog.e("网络请求失败 errorCode=$status errorMsg=$message url=$mUrl")
            MStatNew.hitHttpParseError(mUrl, "onError errorCode=$status errorMsg=$message")
            callBack?.onFailed(status, message)
        }
    }

    /**
     * Upstream errors are handled on the thread the stream delivers them on; there is no switch to
     * Main here, unlike the call from the coroutine.
     */
    override fun onError(e: Throwable) {
        onErrorParse(e, url.orEmpty(), callBack)
    }

    /**
     * Takes url and callback as parameters rather than reading the fields, so both callers pass
     * the url already defaulted to an empty string.
     */
    private fun onErrorParse(e: Throwable, url: String, callBack: INetCallback<Any?>?) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // The HTTP status of an HttpException becomes the error code, e.g. a 404 response passes
        // 404 and the exception message to PostFormFailure.
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            PostFormFailure(e.code(), e.message ?: "服务端异常", callBack, url)()
        } else {
            // 根据异常原因映射错误码
            val netCode = when (e.cause) {
                is NullPointerException -> NetCode.NullPointerException
                is ConnectException -> NetCode.ConnectException
                is UnknownHostException -> NetCode.UnknownHostException
                is InterruptedException -> NetCode.InterruptedException
                is SocketTimeoutException -> NetCode.SocketTimeoutException
                is JsonSyntaxException -> NetCode.JsonSyntaxException
                is JsonParseException -> NetCode.JsonParseException
                is JSONException -> NetCode.JSONException
                else -> NetCode.Default
            }
            // Only e.cause is examined, so an exception that is itself a SocketTimeoutException
            // with no cause maps to NetCode.Default. JsonSyntaxException is listed before its
            // parent JsonParseException so that it gets its own code.
            PostFormFailure(netCode.code, netCode.msg, callBack, url)()
        }
    }

    /**
     * Completion needs no action because every result is reported from onNext or onError.
     */
    override fun onComplete() {
    }

}
