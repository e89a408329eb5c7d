/*
 * Helpers for working with the kit. One tags outgoing call extras with the client SDK version; the
 * other finds the installed kit's version by resolving the provider authority to its package.
 */
package com.heytap.msp.opos.sv.api.innerapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import com.heytap.msp.opos.sv.api.MSPSvSDK;

/** The kit is the app that serves the provider authority {@link #KIT_AUTHORITY}. */
public final class KitUtils {
    public static final String KIT_AUTHORITY = "com.heytap.msp.opos.sv.MSP_SV_PROVIDER";

    private KitUtils() {
    }

    /** Adds the client SDK version to the call extras. */
    public static void assembleBundle(Bundle bundle) {
        // The bundle must be non-null. The value comes from MSPSvSDK.SDK_VERSION.
        bundle.putString("sdkVersion", MSPSvSDK.SDK_VERSION);
    }

    /** Version code of the installed kit; -1 if none. */
    public static int getKitVersion(Context context) {
        try {
            // Flags of 0 ask for no extra provider data. A null answer means no installed app
            // serves this authority.
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(KIT_AUTHORITY, 0);
            if (provider == null) {
                return -1;
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(provider.packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            // Any failure, such as the package disappearing between the two lookups, also yields
            // -1.
            return -1;
        }
    }
}
