/*
 * Builds per-URL ids from a device id, the current time in milliseconds and a counter, for example
 * "<deviceId>-urlUid-<millis>-0" and then "-1" on the next call. The device id is read once from
 * preferences under the key uuid, or created as a random UUID and saved there.
 */
package com.ixtavio.cmn.biz.monitor.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * @Desc url 唯一标识 来源于设备id + 时间 + 自增counter
 */
public class UrlUidGenerator {

    private volatile static long counter = 0L;
    private volatile static String deviceId = "";

    /**
     * @return 设备id-urlUid-时间戳-自增整数值
     */
    public static synchronized String generateUrlUid() {
        String result = "";
        try {
            result = getDeviceId() + "-urlUid-" + System.currentTimeMillis() + "-" + (counter++);
        } catch (Throwable e) {
            result = "";
        }
        return result;
    }

    private static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            Context context = ContextHolder.getContext();
            if (context != null) {
                deviceId = PreferenceUtils.getString(context, "uuid", "");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                    PreferenceUtils.putString(context, "uuid", deviceId);
                }
            }
            // Without a context the random UUID is kept only in memory. A later call that does
            // have a context will not save it either, because deviceId is no longer empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
        }
        return deviceId;
    }
}
