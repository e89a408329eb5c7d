/*
 * The SDK asks the host through these methods before it reads device identifiers, location or
 * sensors, and for the minors-mode settings.
 */
package com.ixtavio.mobad.ad;

/**
 * What the host lets the SDK read about the device and user.
 */
public interface DevicePrivacyProvider {

    boolean alist();

    LocationInfo getLocation();

    int getMinorsModeEnable();

    int getMinorsModeAgeRange();

    int getMinorsMode();

    String getDevImei();

    String getMacAddress();

    boolean isCanUseWriteExternal();

    boolean isCanUseWifiState();

    boolean isCanUseLocation();

    boolean isSensorPermissionEnabled();

    /**
     * Plain mutable coordinates; both fields stay 0.0 until they are set.
     */
    class LocationInfo {
        public double latitude;
        public double longitude;
    }
}
