package com.velvidex.base.business.utlis

import android.app.Activity
import com.velvidex.base.library.tool.log.MLog

/**
 * Background music switch of the B page; the music itself is played by the game.
 */
object BgmUtils {
    var isPlaying = false
        private set

    fun initAndPlay(activity: Activity?, useBgm: Boolean) {
        isPlaying = activity != null && useBgm
        MLog.d("BgmUtils", "bgm on: $isPlaying")
    }
}
