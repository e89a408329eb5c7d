/*
 * Wraps the crash-reporting client held by BaseApp. init hands it the app instance, config, oaid
 * and debug flag, and registers a callback that turns each crash into a JSON stat event.
 */
package com.velvidex.base.library.tool

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object BuglyUtils {

    private const val TAG = "BuglyUtils"

    fun init() {
        BaseApp.bugly.init(BaseApp.instance, BaseApp.appInfo.buglyConf(), BaseApp.appInfo.oaid(), BaseApp.isDebug()) { crashType, className, errorMsg, stackMsg ->
            try {
                // Builds an object with "crashType", "error" and "stack" keys. A failure here or
                // in hitCrash is logged under TAG rather than thrown back into the crash callback.
                val jsonString = buildJsonObject {
                    put("crashType", crashType)
                    put("error", errorMsg)
                    put("stack", stackMsg)
                }.toString()
                MStatNew.hitCrash(jsonString)
            } catch (e: Exception) {
                MLog.e(TAG, "Bugly上报异常：$e")
            }
        }
    }

    @JvmStatic
    fun postCatchedException(throwable: Throwable) {
        // 非debug环境才触发上报
        if (!BaseApp.isDebug()) {
            BaseApp.bugly.postCatchedException(throwable)
        }
    }

    fun testCrash() {
        BaseApp.bugly.testCrash()
    }

    fun close(){
        BaseApp.bugly.close()
    }

}
