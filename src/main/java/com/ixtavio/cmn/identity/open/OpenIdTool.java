/*
 * Reads the OUID and DUID from OpenIdService on every call, with no caching. The ouid counts as
 * enabled only when the returned id is non-null and non-empty.
 */
package com.ixtavio.cmn.identity.open;

import android.content.Context;
import android.text.TextUtils;

import com.velvidex.standin.OpenIdService;

/**
 * Open device ids come from the device's open-id service; the ouid is on while the service gives one.
 */
public final class OpenIdTool {
    private OpenIdTool() {
    }

    public static String getOuid(Context context) {
        return OpenIdService.getId(context, "OUID");
    }

    public static String getDuid(Context context) {
        return OpenIdService.getId(context, "DUID");
    }

    public static boolean isOuidEnabled(Context context) {
        return !TextUtils.isEmpty(getOuid(context));
    }
}
