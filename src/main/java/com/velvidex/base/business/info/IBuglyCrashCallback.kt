package com.velvidex.base.business.info

/**
 * Receives each reported crash as four strings: crash type, error type, message and stack.
 */
fun interface IBuglyCrashCallback {
    /**
     *
     * @param crashType 错误类型
     */
    fun onCrash(crashType: String, errorType: String, errorMessage: String, errorStack: String)
}
