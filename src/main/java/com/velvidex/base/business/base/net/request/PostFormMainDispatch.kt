/*
 * Wraps the data string in an org.json JSONObject and delivers it to onSuccess on the Main
 * dispatcher; the string must hold JSON object text, or the constructor throws.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class PostFormMainDispatch(
    private val callback: INetCallback<Any?>?,
    private val dataResult: String?
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            callback?.onSuccess(JSONObject(dataResult))
        }
    }
}
