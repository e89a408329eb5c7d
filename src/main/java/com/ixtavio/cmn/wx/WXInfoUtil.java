/*
 * Looks up the package named by WX_PACKAGE through the context's package manager and returns its
 * versionCode; an uninstalled package raises NameNotFoundException, which becomes null, so callers
 * must null-check the Integer.
 */
package com.ixtavio.cmn.wx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Version code of the installed WeChat app; null when it is not installed. */
public final class WXInfoUtil {
    private static final String WX_PACKAGE = "com.tencent.mm";

    private WXInfoUtil() {
    }

    public static Integer getWXInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
