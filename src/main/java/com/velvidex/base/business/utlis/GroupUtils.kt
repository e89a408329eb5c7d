/*
 * Returns true only when the app info's group is exactly "g5", case included.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

object GroupUtils {
    fun isG5(): Boolean = BaseApp.appInfo.group() == "g5"
}
