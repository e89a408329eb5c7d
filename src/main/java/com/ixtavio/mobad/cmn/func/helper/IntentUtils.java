/*
 * buildLaunchIntent prepares a VIEW intent without data and startDeeplink fills in the URL and
 * starts it, so the two are used in that order.
 */
package com.ixtavio.mobad.cmn.func.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;

/**
 * Builds and starts the intents that open ad deeplinks.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * A VIEW intent carrying the host's launch flags, {@code flags} and the click's trace id.
     */
    public static Intent buildLaunchIntent(Context context, int launchConfig, String traceId, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is always set because the Context may not be an Activity; with
        // launchConfig 0 and flags 0 it is the only flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | launchConfig | flags);
        if (!TextUtils.isEmpty(traceId)) {
            intent.putExtra("traceId", traceId);
        }
        return intent;
    }

    /**
     * Opens {@code url} with the intent; false if nothing can handle it.
     */
    public static boolean startDeeplink(Context context, String url, Intent intent) {
        if (context == null || TextUtils.isEmpty(url) || intent == null) {
            return false;
        }
        try {
            // Sets the data on the caller's intent, so reusing one intent for another URL
            // overwrites it.
            intent.setData(Uri.parse(url));
            // Checking for a handler first returns false instead of letting startActivity throw
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdLog.warn("IntentUtils", "startDeeplink failed " + url, e);
            return false;
        }
    }
}
