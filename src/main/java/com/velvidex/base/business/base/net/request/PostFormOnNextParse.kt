/*
 * Parses a JSON response envelope into a status code, message and payload, then routes the result
 * to the callback. When NetCode accepts the code, a success helper is chosen by the requested
 * KClass; otherwise PostFormFailure receives the code and message. Logging and stat calls run on
 * the caller's dispatcher, but every callback runs inside withContext(Dispatchers.Main).
 */
package com.velvidex.base.business.base.net.request

import com.google.gson.Gson
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.reflect.KClass

internal class PostFormOnNextParse<T: Any>(
    private val response: String,
    private val url: String,
    private val callback: INetCallback<Any?>?,
    private val type: KClass<T>
) {
    suspend operator fun invoke() {
        MLog.d("ResponseParserData：${response}")
        // The response must be JSON object text, or org.json throws JSONException; this happens
        // before the try below, so that exception leaves invoke.
        val jsonObject = JSONObject(response)
        // "status" wins over "code" when both exist, so {"status":200,"code":1} yields 200; with
        // neither key the code is 0.
        val code = if (jsonObject.has("status")) {
            jsonObject.optInt("status")
        } else if (jsonObject.has("code")) {
            jsonObject.optInt("code")
        } else {
            0
        }
        val message = if (jsonObject.has("message")) {
            jsonObject.optString("message")
        } else {
            ""
        }
        // The payload is the text under "data", else under "result", else the whole response;
        // optString turns a nested object into its JSON text.
        val dataResult = if (jsonObject.has("data")) {
            jsonObject.optString("data")
        } else if (jsonObject.has("result")) {
            jsonObject.optString("result")
        } else {
            response
        }
        if (NetCode.isNetOk(code)) {
            when {
                // KClass equality is used, so only these exact classes skip Gson; any other class,
                // subclasses included, goes to the else branch.
                type == JSONObject::class -> {
                    // 调用对象JSONObject 想获取data下面的
                    withContext(Dispatchers.Main){
                        PostFormMainDispatch(callback,dataResult).invoke()
                    }
                }
                type == String::class -> {
                    // 期望返回String, data就直接返回
                    withContext(Dispatchers.Main){
                        PostFormStringSuccess(callback,dataResult).invoke()
                    }
                }
                // Boolean requests ignore the payload and report true whenever the code passes.
                type == Boolean::class -> {
                    withContext(Dispatchers.Main){
                        PostFormBooleanSuccess(callback).invoke()
                    }
                }
                type == Any::class -> {
                    // 调用Object 不需要解析, data直接返回
                    withContext(Dispatchers.Main){
                        PostFormObjectSuccess(callback,dataResult).invoke()
                    }
                }
                else -> {
                    // Blank data and parse exceptions are also reported to onFailed, on Main.
                    try {
                        // Whitespace-only text, such as two spaces, also counts as blank here and
                        // never reaches Gson.
                        if (!dataResult.isBlank()) {
                            // A Gson syntax or type mismatch is caught below and reported as
                            // NetCode.JSONException.
                            val objectData: T = Gson().fromJson(dataResult, type.java)
                            withContext(Dispatchers.Main){
                                PostFormParsedSuccess(callback,objectData).invoke()
                            }
                        } else {
                            MToast.showDebug("空数据")
                            MLog.e("接口异常--空数据")
                            MStatNew.hitHttpParseError(url, "请求结果空数据")
                            withContext(Dispatchers.Main){
                                PostFormFailure(NetCode.NullDataException.code,NetCode.NullDataException.msg,callback,url).invoke()
                            }
                        }
                    } catch (e: Exception) {
                        MToast.showDebug("Exception:${e}")
                        MLog.e("接口异常--Exception:${e}")
                        MStatNew.hitHttpParseError(url, "T Exception:${e}")
                        withContext(Dispatchers.Main){
                            PostFormFailure(NetCode.JSONException.code,NetCode.JSONException.msg,callback,url).invoke()
                        }
                    }
                }
            }
        } else {
            // A rejected code is passed on with the server's message, which is empty when the
            // envelope has no "message" key.
            withContext(Dispatchers.Main){
                PostFormFailure(code,message,callback,url).invoke()
            }
        }
    }
}
