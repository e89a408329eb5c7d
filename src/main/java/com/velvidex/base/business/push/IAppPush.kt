/*
 * Contract for a push backend: initPush registers it, and reRegister registers it again.
 */
package com.velvidex.base.business.push

interface IAppPush {
    fun initPush()

    fun reRegister()
}
