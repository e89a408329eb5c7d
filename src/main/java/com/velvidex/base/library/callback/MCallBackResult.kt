/*
 * Single-method callback for one result. As a fun interface, a Kotlin lambda can be passed where
 * it is expected.
 */
package com.velvidex.base.library.callback

fun interface MCallBackResult<T> {
    fun onResult(result: T)
}
