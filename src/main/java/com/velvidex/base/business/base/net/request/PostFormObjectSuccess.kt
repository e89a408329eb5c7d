/*
 * Passes the raw data string unparsed to onSuccess; a null callback makes the call do nothing.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal class PostFormObjectSuccess(
    private val callback: INetCallback<Any?>?,
    private val dataResult: String?
) {
    operator fun invoke() {
        callback?.onSuccess(dataResult)
    }
}
