package com.velvidex.base.business.store

import com.velvidex.base.library.tool.MStore
import org.json.JSONObject

/**
 * The signed-in user that the server answered with (register or WeChat bind).
 */
object UserStore {
    private const val KEY_USER_TOKEN = "key_user_token"
    private const val KEY_USER_ID = "key_user_id"

    fun save(user: JSONObject) {
        MStore.putString(KEY_USER_TOKEN, user.optString("token"))
        MStore.putString(KEY_USER_ID, user.optString("userId"))
    }

    fun token(): String = MStore.getString(KEY_USER_TOKEN, "").orEmpty()

    fun userId(): String = MStore.getString(KEY_USER_ID, "").orEmpty()
}
