/*
 * Supplies fixed device-privacy answers for the DevicePrivacyProvider contract: each permission
 * check returns true, the location, IMEI and MAC getters return null, and all three minors-mode
 * getters return 0. No state is kept, so calls may happen in any order and always give the same
 * result.
 */
package com.ixtavio.mobad.service.device;

import com.ixtavio.mobad.ad.DevicePrivacyProvider;

public class DefaultDeviceInfo implements DevicePrivacyProvider {
    @Override
    public boolean alist() {
        return true;
    }

    @Override
    public DevicePrivacyProvider.LocationInfo getLocation() {
        // Callers get no location here even though isCanUseLocation reports true.
        return null;
    }

    @Override
    public int getMinorsModeEnable() {
        // The enable flag, age range and mode all return the same constant 0.
        return 0;
    }

    @Override
    public int getMinorsModeAgeRange() {
        return 0;
    }

    @Override
    public int getMinorsMode() {
        return 0;
    }

    @Override
    public String getDevImei() {
        return null;
    }

    /**
     * 获取权限：读写数据的权限
     *
     * @return true:有权限 , false:没有权限
     */
    @Override
    public boolean isCanUseWriteExternal() {
        return true;
    }

    /**
     * 获取权限：获取网络状态的权限
     *
     * @return true:有权限 , false:没有权限
     */
    @Override
    public boolean isCanUseWifiState() {
        return true;
    }

    /**
     * 获取权限：定位权限
     *
     * @return true:有权限 , false:没有权限
     */
    @Override
    public boolean isCanUseLocation() {
        return true;
    }

    /**
     * 获取传感器权限
     *
     * @return true:有权限 , false:没有权限
     */
    @Override
    public boolean isSensorPermissionEnabled() {
        return true;
    }

    @Override
    public String getMacAddress() {
        return null;
    }
}
