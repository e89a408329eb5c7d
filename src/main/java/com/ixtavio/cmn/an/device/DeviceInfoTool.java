/*
 * Reports the device manufacturer straight from Build.MANUFACTURER.
 */
package com.ixtavio.cmn.an.device;

import android.os.Build;

public final class DeviceInfoTool {
    private DeviceInfoTool() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
