/*
 * A rewarded video reports back through four calls: start of play, click, completion, and
 * termination. Completion carries the ecpm, progress, SDK version and position; termination
 * carries only the progress.
 */
package com.velvidex.b.base.ad.interfaces

/**
 * The game's side of a rewarded video (handed to G1710AdVideo.with by the game bridge).
 */
interface IRewardVideo {
    /**
     * @param ecpm     the ad's order (ecpm), or the debug ecpm
     * @param progress 100 after a real reward, 0 on the debug path that shows no ad
     */
    fun videoComplete(ecpm: Int, progress: Int, sdkVersion: String, posId: String)

    fun onStartPlay()

    fun onClick()

    fun onTerminate(progress: Int)
}
