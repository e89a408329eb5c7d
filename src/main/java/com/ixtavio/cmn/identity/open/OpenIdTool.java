package com.ixtavio.cmn.identity.open;

import android.content.Context;

/**
 * Open device ids come from the phone maker's id service, which this build does not have:
 * the ids are empty and the switch is off.
 */
public final class OpenIdTool {
    private OpenIdTool() {
    }

    public static String getOuid(Context context) {
        return "";
    }

    public static String getDuid(Context context) {
        return "";
    }

    public static boolean isOuidEnabled(Context context) {
        return false;
    }
}
