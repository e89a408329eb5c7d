/*
 * Shows short toasts with the application context from any thread. showDebug adds a debug-build
 * check.
 */
package com.velvidex.base.library.tool

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.velvidex.base.business.base.BaseApp

object MToast {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun show(msg: String) {
        // The toast is posted even when the caller is already on the main thread, so it appears
        // after the current main-thread message.
        mainHandler.post { Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Shown in debug builds only.
     */
    fun showDebug(msg: String) {
        if (BaseApp.isDebug()) show(msg)
    }
}
