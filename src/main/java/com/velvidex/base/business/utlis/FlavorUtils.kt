/*
 * Tells whether the app info's flavor is exactly "clip". The comparison is case-sensitive.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

object FlavorUtils {
    const val FLAVOR_CLIP = "clip"

    fun isClipApp(): Boolean = BaseApp.appInfo.flavor() == FLAVOR_CLIP
}
