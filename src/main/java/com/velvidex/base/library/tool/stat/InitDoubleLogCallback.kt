/*
 * Only logs the outcome of the log-config request: the JSON on success, the code and message on
 * failure. Nothing is stored or applied.
 */
package com.velvidex.base.library.tool.stat

import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.log.MLog
import org.json.JSONObject

/**
 * Receives the server's log config (NetUrl.LOG_CONFIG) asked for by MStatNew.initDoubleLog.
 */
class InitDoubleLogCallback : MCallbackNet<JSONObject> {
    override fun onSuccess(data: JSONObject) {
        MLog.d("InitDoubleLog", "log config: $data")
    }

    override fun onFailed(errorCode: Int, errorInfo: String) {
        MLog.e("InitDoubleLog", "log config failed: $errorCode $errorInfo")
    }
}
