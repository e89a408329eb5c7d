/*
 * Reads an on/off switch from the shell config JSON. A missing config counts as on, the same as a
 * missing key.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

object ShellConfigUtils {
    /**
     * Background music is on unless the shell config says "useBgm": false.
     */
    fun useBgm(): Boolean = BaseApp.appInfo.getAppShellConfig()?.optBoolean("useBgm", true) ?: true
}
