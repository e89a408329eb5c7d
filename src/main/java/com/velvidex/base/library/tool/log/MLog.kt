/*
 * Wraps android.util.Log at debug and error level, each with and without a tag. The tagless form
 * uses TAG, and a null message is written as the text "null".
 */
package com.velvidex.base.library.tool.log

import android.util.Log

/**
 * App log: one default tag, messages go to the Android log.
 */
object MLog {
    private const val TAG = "MLog"

    fun d(msg: String?) = d(TAG, msg)

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    fun e(msg: String?) = e(TAG, msg)

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }
}
