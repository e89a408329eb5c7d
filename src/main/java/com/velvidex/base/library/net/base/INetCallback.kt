/*
 * Success/failure callback for the net layer. NetCode supplies the codes for failures that happen
 * on the client.
 */
package com.velvidex.base.library.net.base

interface INetCallback<T> {
    fun onSuccess(data: T)

    fun onFailed(errorCode: Int, errorMsg: String)
}
