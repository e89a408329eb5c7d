/*
 * Groups small device helpers that all work through Android system services: clipboard copy, VPN
 * check, vibration start and cancel, notification permission and network check. Clipboard,
 * notification and network calls use the BaseApp instance as context, while the vibration helpers
 * use the Activity passed in. The vibration helpers return nothing and report success or failure
 * through an optional MCallBackResult, so passing no callback discards the outcome.
 */
package com.velvidex.base.library.tool

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.app.NotificationManagerCompat
import com.meltezo.base.sdk.util.BSUtils
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.callback.MCallBackResult
import com.velvidex.base.library.tool.log.MLog

object MTool {

    fun copy(text: String) {
        val clipboardManager = BaseApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "text" is only the clip's label; the pasted content is the plain string.
        val clipData = ClipData.newPlainText("text", text)
        clipboardManager.setPrimaryClip(clipData)
    }

    fun useVpn(): Boolean {
        return BSUtils.useVpn(BaseApp.instance)
    }

    /**
     * 触发手机震动
     */
    fun vibratePhone(activity: Activity, timings: LongArray, amplitudes: IntArray, callBack: MCallBackResult<Boolean>? = null) {
        // API 31+ takes the default vibrator from VibratorManager; older releases use
        // VIBRATOR_SERVICE directly.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (!vibrator.hasVibrator()) {     //判断手机硬件是否有振动器
            // 设备不支持振动
            callBack?.onResult(false)
            return
        }

        try {
            // Each amplitude belongs to the timing at the same index, so arrays of different
            // length fail here, before createWaveform.
            if (timings.size != amplitudes.size) {
                callBack?.onResult(false)
                return
            }
            // Repeat index -1 plays the pattern once. For example, timings [0,100,50,100] with
            // amplitudes [0,255,0,255] give two 100 ms full-strength pulses separated by a 50 ms
            // pause.
            val effect: VibrationEffect = VibrationEffect.createWaveform(timings, amplitudes, -1)
            // Stops any pattern still running before the new one starts.
            vibrator.cancel()
            vibrator.vibrate(effect)
            callBack?.onResult(true)
        } catch (e: Exception) {
            // Reached when createWaveform rejects its input, for example an amplitude above 255 or
            // a negative timing, or when the vibrator call throws.
            MLog.e("震动失败 Exception：$e")
            callBack?.onResult(false)
        }
    }

    /**
     * 取消手机震动
     */
    fun cancelVibrate(activity: Activity, callBack: MCallBackResult<Boolean>? = null) {
        // Same API-level split as in vibratePhone.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (!vibrator.hasVibrator()) {  //判断手机硬件是否有振动器
            // 设备不支持振动
            callBack?.onResult(false)
            return
        }

        try {
            vibrator.cancel()
            callBack?.onResult(true)
        } catch (e: Exception) {
            MLog.e("取消震动失败 Exception：$e")
            callBack?.onResult(false)
        }
    }

    /**
     * 判断是否开启通知权限
     */
    fun isNotificationEnabled(): Boolean {
        // Reflects the app-wide notification switch only; individual channels are not inspected.
        return NotificationManagerCompat.from(BaseApp.instance).areNotificationsEnabled()
    }

    /**
     * 检查网络连接
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // A missing active network or missing capabilities both count as offline and return false.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        // The result depends on transport type alone. For example, a Wi-Fi link with no internet
        // access still yields true, while a Bluetooth-only link yields false.
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // 检查是否连接到 Wi-Fi、移动网络或以太网
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
