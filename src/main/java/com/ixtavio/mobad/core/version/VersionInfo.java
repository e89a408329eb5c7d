/*
 * Constant SDK version name and code exposed through static getters; the class cannot be
 * instantiated.
 */
package com.ixtavio.mobad.core.version;

/**
 * Version of this ad SDK.
 */
public final class VersionInfo {
    private static final String VERSION_NAME = "1.1.0";
    private static final int VERSION_CODE = 110;

    private VersionInfo() {
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
