package com.velvidex.base.business.cache

import com.velvidex.base.business.base.BaseApp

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

        private var data = Data()

        fun getData(): Data = data

        fun setData(data: Data) {
            this.data = data
        }
    }

    /**
     * The server-side lock of this install, as the app info reports it.
     */
    object Lock {
        fun isLock(): Boolean = BaseApp.appInfo.isLock()
    }
}
