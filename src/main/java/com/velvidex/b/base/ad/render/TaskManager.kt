/*
 * Each onADStatusChanged call compares the ad's current app status with the last one seen, so a
 * repeated report of the same status notifies no one. The listener may be set late; changes seen
 * before that still update the state but reach no one.
 */
package com.velvidex.b.base.ad.render

import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * Follows the app status of one app ad: a change to "downloaded" completes the download task, a
 * change to "installed" completes the install task, after which the manager is no longer active.
 */
class TaskManager(private val ad: NativeUnifiedADData) {
    companion object {
        // NativeUnifiedADData.getAppStatus() values
        const val APP_STATUS_INSTALLED = 1
        const val APP_STATUS_DOWNLOADED = 8
    }

    private var listener: AdTaskStatusListener? = null
    /**
     * Starts from the status at construction, so a status already in place then is never reported.
     */
    private var lastStatus = ad.appStatus
    private var installed = false

    fun setAdTaskStatusListener(l: AdTaskStatusListener) {
        listener = l
    }

    fun active(): Boolean = !installed

    fun onADStatusChanged() {
        val status = ad.appStatus
        if (status == lastStatus) return
        lastStatus = status
        when (status) {
            APP_STATUS_DOWNLOADED -> listener?.onDownloadCompleted()
            APP_STATUS_INSTALLED -> {
                // installed is set before the listener runs, so active() already returns false
                // inside onInstallCompleted.
                installed = true
                listener?.onInstallCompleted()
            }
        }
    }
}
