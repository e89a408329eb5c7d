/*
 * Holds at most one looping MediaPlayer for the bgm track, shared by every caller, and reports
 * whether it is playing.
 */
package com.velvidex.base.business.utlis

import android.app.Activity
import android.media.MediaPlayer
import com.velvidex.base.R
import com.velvidex.base.library.tool.log.MLog

/**
 * Background music of the B page: the app's sound (res/raw/bgm), looped.
 */
object BgmUtils {
    private var player: MediaPlayer? = null

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    /** Starts the music again from the beginning; without an activity or with the music off, stops it. */
    fun initAndPlay(activity: Activity?, useBgm: Boolean) {
        // The old player is released first, so a second call never leaves two players running.
        player?.release()
        // MediaPlayer.create returns null when it cannot prepare the track. player then stays null
        // and isPlaying reads false.
        player = if (activity != null && useBgm) MediaPlayer.create(activity, R.raw.bgm)?.apply {
            isLooping = true
            start()
        } else null
        MLog.d("BgmUtils", "bgm on: $isPlaying")
    }
}
