/*
 * Adapts the Bugly crash-report library to IBugly. init builds a user strategy and registers it,
 * and the other methods forward straight to CrashReport. The handler that passes crashes to the
 * app's IBuglyCrashCallback is set up only in init.
 */
package com.velvidex.sdk.bugly

import android.content.Context

import com.tencent.bugly.crashreport.CrashReport
import com.velvidex.base.business.bean.BuglyConf
import com.velvidex.base.business.info.IBugly
import com.velvidex.base.business.info.IBuglyCrashCallback

class BuglyImpl : IBugly {

    override fun init(
        context: Context,
        conf: BuglyConf,
        deviceId: String,
        isDebug: Boolean,
        callback: IBuglyCrashCallback
    ) {
        val strategy = CrashReport.UserStrategy(context)
        strategy.isEnableNativeCrashMonitor = true
        strategy.isUploadProcess = true
        // An empty id leaves the strategy's own device id unchanged.
        if (deviceId.isNotEmpty()) {
            strategy.deviceID = deviceId
        }
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
            // Locks on this handler, so callback.onCrash runs for one crash at a time.
            @Synchronized
            override fun onCrashHandleStart(
                crashType: Int,
                errorType: String,
                errorMessage: String,
                errorStack: String
            ): MutableMap<String, String> {
                callback.onCrash(
                    crashType.toString(),
                    errorType,
                    errorMessage,
                    errorStack
                )
                // Passes on any extra data from the base class, and turns a null result into an
                // empty map to fit the non-null return type.
                return super.onCrashHandleStart(
                    crashType,
                    errorType,
                    errorMessage,
                    errorStack
                ) ?: HashMap()
            }
        })

        CrashReport.initCrashReport(context, conf.appId, isDebug, strategy)
    }


    override fun postCatchedException(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }

    override fun close() {
        CrashReport.closeCrashReport()
    }

    override fun testCrash() {
        CrashReport.testJavaCrash()
    }
}
