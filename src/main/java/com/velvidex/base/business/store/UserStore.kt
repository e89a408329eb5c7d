/*
 * Saves the token and user id from a server reply into MStore and reads them back. Either value
 * reads as an empty string when it was never saved.
 */
package com.velvidex.base.business.store

import com.velvidex.base.library.tool.MStore
import org.json.JSONObject

/**
 * The signed-in user that the server answered with (register or WeChat bind).
 */
object UserStore {
    /**
     * optString returns "" for a missing field, so a reply without "token" overwrites a saved
     * token with "".
     */
    fun save(user: JSONObject) {
        MStore.putString(MStoreKey.KEY_USER_TOKEN, user.optString("token"))
        MStore.putString(MStoreKey.KEY_USER_ID, user.optString("userId"))
    }

    fun token(): String = MStore.getString(MStoreKey.KEY_USER_TOKEN, "").orEmpty()

    fun userId(): String = MStore.getString(MStoreKey.KEY_USER_ID, "").orEmpty()
}
