/*
 * Reads the boot-relative clock and formats wall-clock milliseconds as text.
 */
package com.velvidex.base.library.tool

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MTime {
    /**
     * Milliseconds since boot, sleep included; the clock that step and request durations use.
     */
    @get:JvmName("elapsedRealtimeValue")
    val elapsedRealtime: Long
        get() = SystemClock.elapsedRealtime()

    fun getElapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /**
     * A new SimpleDateFormat is made on every call, since one instance is not safe to share
     * between threads. The time is formatted in the device's time zone.
     */
    fun getFormatedTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(millis))
}
