/*
 * Converts dp to pixels and reports the screen size, both from the application's display metrics.
 */
package com.velvidex.base.library.tool

import com.velvidex.base.business.base.BaseApp

object MScreen {
    fun dp2px(dp: Int): Int {
        val density = BaseApp.getInstance().resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.0, which truncates to 28.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Screen size in pixels, as "width*height".
     */
    fun getScreenSize(): String {
        val metrics = BaseApp.getInstance().resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }
}
