/*
 * Callback for a network call: onSuccess receives the parsed data, and onFailed receives a code
 * and a message.
 */
package com.velvidex.base.library.callback

interface MCallbackNet<T> {
    fun onSuccess(data: T)

    fun onFailed(errorCode: Int, errorInfo: String)
}
