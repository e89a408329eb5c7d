package com.velvidex.base.business.base.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.base.net.parser.ResponseParser
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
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
import org.json.JSONException
import retrofit2.adapter.rxjava2.HttpException

/**
 * @Description rxjava网络请求返回监听响应类
 */
class PostFormObserver(
    private val callBack: INetCallback?,
    private val url: String
) : Observer<String> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        when {
            // Empty or whitespace-only bodies fail with NullDataException and are never parsed.
            value.isBlank() -> {
                val netCode = NetCode.NullDataException
                val errorCode = netCode.code
                val errorMsg = netCode.msg
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
                callBack?.onFailed(errorCode, errorMsg)
            }
            else -> {
                try {
                    // 解析放到IO协程中进行
                    CoroutineScope(Dispatchers.IO).launch {
                        // parseNetData runs on an IO thread, so onNext returns before parsing
                        // finishes.
                        ResponseParser.parseNetData(value, url, callBack)
                    }
                } catch (jsonE: JsonParseException) {
                    MStatNew.hitHttpParseError(url, "JsonParseException:$jsonE")
                    onErrorParse(jsonE, url, callBack)
                } catch (jsonE: JSONException) {
                    MStatNew.hitHttpParseError(url, "JSONException:$jsonE")
                    onErrorParse(jsonE, url, callBack)
                } catch (e: Exception) {
                    MStatNew.hitHttpParseError(url, "Exception:$e")
                    onErrorParse(e, url, callBack)
                }
            }
        }
    }

    override fun onError(e: Throwable) { //处理一些情况例如网络无法访问的情况
        onErrorParse(e, url, callBack)
    }

    override fun onComplete() {
    }

    /**
     * This is the shared failure path. It always logs and records the error, and calls onFailed
     * only when callBack is non-null.
     */
    private fun onErrorParse(e: Throwable, url: String, callBack: INetCallback?) {
        MLog.e("onErrorParse: $e")
        MStatNew.hitHttpParseError(url, "onErrorParse: $e")
        // An HttpException passes its HTTP status code on as the error code. Other errors are
        // classified by their cause, not by the exception itself, so one with no cause maps to
        // NetCode.Default.
        if (e is HttpException) {
            MLog.e("HttpException: ${e.code()}")
            val errorCode = e.code()
            // Falls back to a fixed text when the exception has no message.
            val errorMsg = e.message ?: "服务端异常"
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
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
            // The code and text come from the matched NetCode entry, so callers receive the same
            // pair for a given cause type.
            val errorCode = netCode.code
            val errorMsg = netCode.msg
            MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$errorCode errorMsg=$errorMsg")
            callBack?.onFailed(errorCode, errorMsg)
        }
    }
}
