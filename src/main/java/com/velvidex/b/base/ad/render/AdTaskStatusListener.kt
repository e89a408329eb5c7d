/*
 * TaskManager calls onDownloadCompleted and onInstallCompleted when the ad's app status changes.
 */
package com.velvidex.b.base.ad.render

/**
 * Task steps of an app ad, reported by TaskManager.
 */
interface AdTaskStatusListener {
    fun onDownloadCompleted()

    fun onInstallCompleted()

    fun onViewCompleted()
}
