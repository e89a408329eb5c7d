/*
 * Hands an already parsed result to onSuccess unchanged, doing nothing when the callback is null.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal class PostFormParsedSuccess(
    private val callback: INetCallback<Any?>?,
    private val result: Any?
) {
    operator fun invoke() {
        callback?.onSuccess(result)
    }
}
