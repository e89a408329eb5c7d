/*
 * Reports success with the constant true; nothing happens when the callback is null.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.library.net.base.INetCallback

internal class PostFormBooleanSuccess(private val callback: INetCallback<Any?>?) {
    operator fun invoke() {
        callback?.onSuccess(true)
    }
}
