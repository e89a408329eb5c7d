/*
 * Parses a JSON string into a JSONObject and passes it, cast unchecked to T, to a non-null
 * callback's onSuccess.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import org.json.JSONObject

fun <T> dispatchJsonObject(callback: INetCallback<T>?, dataResult: String) {
    callback?.let {
        @Suppress("UNCHECKED_CAST")
        it.onSuccess(JSONObject(dataResult) as T)
    }
}
