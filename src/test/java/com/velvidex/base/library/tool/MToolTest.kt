/*
 * Checks MTool and DeviceUtil through Robolectric's shadows of the clipboard, vibrator,
 * notification, connectivity and activity services. Every vibration call answers cb once,
 * appending to results, so each asserted list holds the calls' outcomes in order. network()
 * installs fresh capabilities holding only the given transports on the active network.
 */
package com.velvidex.base.library.tool

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Vibrator
import android.os.VibratorManager
import com.velvidex.base.debug.util.DeviceUtil
import com.velvidex.base.library.callback.MCallBackResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** MTool and DeviceUtil over the device's services. */
@RunWith(RobolectricTestRunner::class)
class MToolTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The default vibrator of the VibratorManager, whose shadow shows what MTool's calls did.
     */
    private val vibrator: Vibrator = (activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    private val results = ArrayList<Boolean>()
    private val cb = MCallBackResult<Boolean> { results.add(it) }

    private fun network(vararg transports: Int) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(caps).addTransportType(it) }
        // Caps are built fresh on each call, so a second call replaces the transports instead of
        // adding to them.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun toolsActOnTheDevice() {
        MTool.copy("abc")
        assertEquals("abc", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        // Two timings with two amplitudes: start and cancel each answer true.
        MTool.vibratePhone(activity, longArrayOf(0, 200), intArrayOf(0, 255), cb)
        assertTrue(shadowOf(vibrator).isVibrating)
        MTool.cancelVibrate(activity, cb)
        assertFalse(shadowOf(vibrator).isVibrating)
        assertEquals(listOf(true, true), results)

        assertTrue(MTool.isNotificationEnabled())
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // Enabled by default under Robolectric; switching it off on the shadow flips the answer.
        assertFalse(MTool.isNotificationEnabled())

        network(NetworkCapabilities.TRANSPORT_ETHERNET)
        assertTrue(MTool.isNetworkAvailable())
        assertFalse(MTool.useVpn())
        network(NetworkCapabilities.TRANSPORT_VPN)
        // A network with only the VPN transport counts as unavailable and as a VPN.
        assertFalse(MTool.isNetworkAvailable())
        assertTrue(MTool.useVpn())
    }

    @Test
    fun vibrationFailuresAreAnswered() {
        // One amplitude for two timings answers false.
        MTool.vibratePhone(activity, longArrayOf(0, 200), intArrayOf(255), cb)
        shadowOf(vibrator).setHasVibrator(false)
        MTool.vibratePhone(activity, longArrayOf(0, 200), intArrayOf(0, 255), cb)
        // With no vibrator, both vibrate and cancel answer false.
        MTool.cancelVibrate(activity, cb)
        assertEquals(listOf(false, false, false), results)
    }

    @Test
    fun deviceUtilReadsMemoryStorageAndProxy() {
        // 1e9 and 4e9 bytes print as 1.00 GB and 4.00 GB, so sizes are divided by powers of 1000;
        // in GiB the first would read 0.93.
        val memory = ActivityManager.MemoryInfo().apply { availMem = 1000L * 1000 * 1000; totalMem = 4000L * 1000 * 1000 }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)
        assertEquals("1.00 GB,4.00 GB", DeviceUtil.getAvailMemory())
        // sizes StatFs cannot tell fall back to 1 GiB
        assertEquals("可用大小：1G  \n总共大小：1G", DeviceUtil.getStorageInfo())
        assertEquals("没有使用代理", DeviceUtil.isWifiProxy())
        // The proxy check is driven by these JVM properties, and finally clears them so later
        // tests see no proxy.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "8888")
        try {
            assertEquals("使用代理", DeviceUtil.isWifiProxy())
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
    }
}
