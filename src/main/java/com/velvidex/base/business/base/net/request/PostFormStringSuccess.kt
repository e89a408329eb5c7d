/*
 * Delivers the data string as-is to onSuccess; a null callback turns this into a no-op.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal class PostFormStringSuccess(
    private val callback: INetCallback<Any?>?,
    private val dataResult: String?
) {
    operator fun invoke() {
        callback?.onSuccess(dataResult)
    }
}
