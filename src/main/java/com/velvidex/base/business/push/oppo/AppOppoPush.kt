package com.velvidex.base.business.push.oppo

import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.push.IAppPush
import com.velvidex.base.library.tool.log.MLog

/**
 * OPPO push. Its SDK is not part of this build: the keys are checked and the attempt is logged.
 */
object AppOppoPush : IAppPush {
    override fun initPush() {
        MLog.d("AppOppoPush", "init with key ${PushKeyCache.getOppoPushAppKey()}: no OPPO push service here")
    }

    override fun reRegister() = initPush()
}
