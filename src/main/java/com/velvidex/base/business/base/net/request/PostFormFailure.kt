/*
 * Reports a failed request: logs the code, message and url as an error, records it through
 * MStatNew as an HTTP parse error, then passes code and message to onFailed.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

internal class PostFormFailure(
    private val code: Int,
    private val message: String,
    private val callback: INetCallback<Any?>?,
    private val url: String
) {
    operator fun invoke() {
        MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=${url}")
        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
        callback?.onFailed(code, message)
    }
}
