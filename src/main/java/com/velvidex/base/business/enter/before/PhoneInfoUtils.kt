/*
 * init builds one JSON object from the manufacturer, model, OS, screen size, available memory and
 * the calling activity's class name, and sends it as a string in a single hit. Nothing is cached,
 * so every call reports again.
 */
package com.velvidex.base.business.enter.before

import android.app.Activity
import android.os.Build
import com.velvidex.base.debug.util.DeviceUtil
import com.velvidex.base.library.tool.stat.MStatNew
import org.json.JSONObject

/**
 * Collects the phone's info once and reports it (MStatNew.hitPhoneInfo).
 */
object PhoneInfoUtils {
    fun init(activity: Activity) {
        val info = JSONObject()
            .put("manufacturer", DeviceUtil.getManufacturer())
            .put("model", Build.MODEL)
            .put("os", DeviceUtil.getOS())
            .put("screen", DeviceUtil.getScreenSize())
            .put("memory", DeviceUtil.getAvailMemory())
            .put("activity", activity.localClassName)
        MStatNew.hitPhoneInfo(info.toString())
    }
}
