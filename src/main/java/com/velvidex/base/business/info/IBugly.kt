/*
 * Abstracts a Bugly crash reporter. init takes the config, device ID, debug flag and a crash
 * callback, while the other three methods close it, force a test crash or report a caught
 * throwable.
 */
package com.velvidex.base.business.info

import android.content.Context
import com.velvidex.base.business.bean.BuglyConf

interface IBugly {
    fun init(
        context: Context,
        conf: BuglyConf,
        deviceId: String,
        isDebug: Boolean,
        callback: IBuglyCrashCallback
    )

    fun close()

    fun testCrash()

    fun postCatchedException(throwable: Throwable)
}
