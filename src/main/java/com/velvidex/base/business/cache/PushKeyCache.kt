/*
 * Each getter reads MStore on every call. A missing or blank stored value falls back to the key or
 * secret from AppInfo's BuildConfig, so a blank stored value never reaches callers.
 */
package com.velvidex.base.business.cache

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore

/**
 * OPPO push key and secret: the stored ones, else the build's.
 */
object PushKeyCache {
    fun getOppoPushAppKey(): String =
        MStore.getString(MStoreKey.KEY_OPPO_APP_KEY, "").orEmpty().ifBlank { BaseApp.appInfo.getOppoKey() }

    fun getOppoPushAppSecret(): String =
        MStore.getString(MStoreKey.KEY_OPPO_PUSH_SECRET, "").orEmpty().ifBlank { BaseApp.appInfo.getOppoSecret() }
}
