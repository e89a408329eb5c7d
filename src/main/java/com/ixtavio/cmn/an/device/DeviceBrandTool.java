/*
 * Reports the device brand straight from Build.BRAND, the same value on every call.
 */
package com.ixtavio.cmn.an.device;

import android.content.Context;
import android.os.Build;

public final class DeviceBrandTool {
    private DeviceBrandTool() {
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }
}
