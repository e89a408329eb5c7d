/*
 * Group holds a settings object that starts with defaults and can be swapped out. Lock asks the
 * server for the two lock layers one after the other and writes each to MStore under the keys that
 * AppInfo reads. refresh chains the requests through callbacks, so the second layer is fetched
 * only after the first answers. The caller's continuation runs after both, whether they succeeded
 * or failed.
 */
package com.velvidex.base.business.cache

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetUrl
import com.velvidex.base.business.net.bean.LockV2Raw
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * Values the app keeps for the session.
 */
object AppCache {

    /**
     * Project-group settings.
     */
    object Group {
        class Data {
            /** Seconds between two rewarded videos. */
            var scanVideoLimit: Int = 0

            /** Seconds a rewarded video may take to load. */
            var adTimeout: Int = 15
        }

        /**
         * Holds the Data defaults, 0 seconds between videos and a 15-second load timeout, until
         * setData replaces it.
         */
        private var data = Data()

        fun getData(): Data = data

        /**
         * Replaces the whole object; a caller holding the old one from getData keeps seeing the
         * old values.
         */
        fun setData(data: Data) {
            this.data = data
        }
    }

    /**
     * The server-side lock of this install, as the app info reports it.
     */
    object Lock {
        /**
         * Reads the stored flags through AppInfo each time, so it reflects the most recent
         * refresh.
         */
        fun isLock(): Boolean = BaseApp.appInfo.isLock()

        /**
         * Asks the app server for both layers, keeps each where the app info reads it, reports the
         * status, then runs [then]. A layer is locked when its answer is not blank; a failed request
         * keeps the layer's last answer.
         */
        fun refresh(then: () -> Unit) {
            fetch(NetUrl.LOCK_ONE, MStoreKey.KEY_LOCK_ONE, LockV2Raw::sfReqFir) {
                fetch(NetUrl.LOCK_TWO, MStoreKey.KEY_LOCK_TWO, LockV2Raw::sfReqSec) {
                    // The flags are read back after both writes. For example, the text is
                    // one=true,two=false when only the first answer was not blank.
                    MStatNew.hitLockStatus("one=${BaseApp.appInfo.isLockOne()},two=${BaseApp.appInfo.isLockTwo()}")
                    then()
                }
            }
        }

        private fun fetch(path: String, key: String, layer: (LockV2Raw) -> String, then: () -> Unit) {
            MNet.getLock(path, object : MCallbackNet<LockV2Raw> {
                override fun onSuccess(data: LockV2Raw) {
                    // A blank layer value stores false; any other text stores true.
                    MStore.putBoolean(key, layer(data).isNotBlank())
                    then()
                }

                override fun onFailed(errorCode: Int, errorInfo: String) {
                    MLog.e("AppCache", "lock $path failed $errorCode $errorInfo")
                    // Failure still calls then, so one layer's error never stops the other request
                    // or the caller's continuation.
                    then()
                }
            })
        }
    }
}
