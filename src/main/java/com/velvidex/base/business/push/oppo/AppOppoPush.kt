/*
 * Registers the device with OppoPushService using the key and secret from PushKeyCache, then
 * passes the returned id to the app server through MNet. Both results arrive by callback, so
 * initPush returns before either has happened.
 */
package com.velvidex.base.business.push.oppo

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.push.IAppPush
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.standin.OppoPushService

/**
 * OPPO push: registers with the push service by the app's key and secret, then sends the regId to
 * the app server; once the server has it, it is kept as KEY_PUSH_ID.
 */
object AppOppoPush : IAppPush {
    private const val TAG = "AppOppoPush"

    override fun initPush() {
        OppoPushService.register(
            BaseApp.getInstance(), PushKeyCache.getOppoPushAppKey(), PushKeyCache.getOppoPushAppSecret()
        ) { code, regId ->
            if (code != OppoPushService.CODE_OK || regId.isNullOrBlank()) {
                MLog.e(TAG, "register failed: $code")
                return@register
            }
            // The id is stored only after the server accepts it, so a stored KEY_PUSH_ID always
            // means the server has that id. If the upload fails, any earlier stored value stays.
            MNet.saveRegisterId(regId, object : MCallbackNet<Boolean> {
                override fun onSuccess(data: Boolean) {
                    MStore.putString(MStoreKey.KEY_PUSH_ID, regId)
                }

                override fun onFailed(errorCode: Int, errorInfo: String) {
                    MLog.e(TAG, "save regId failed: $errorCode $errorInfo")
                }
            })
        }
    }

    /**
     * Each call runs the full registration and upload again, even when the id is unchanged.
     */
    override fun reRegister() = initPush()
}
