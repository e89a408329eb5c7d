/*
 * Launches a package's main activity and checks whether an intent has any activity to handle it.
 * Both methods return false instead of throwing, and log any error they catch.
 */
package com.ixtavio.cmn.an.sys.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtavio.cmn.an.log.AdLog;

public final class AppUtils {
    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    /** Starts the launcher activity of the package; false if it has none or the start fails. */
    public static boolean launchApp(Context context, String pkgName) {
        if (context == null || pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return false;
            }
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so the flag is added for application or service contexts.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            AdLog.w(TAG, "launchApp", t);
            return false;
        }
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // True when at least one activity matches the intent with no query flags. An empty
            // result means startActivity would find no target.
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Throwable t) {
            AdLog.w(TAG, "isIntentResolvable", t);
            return false;
        }
    }
}
