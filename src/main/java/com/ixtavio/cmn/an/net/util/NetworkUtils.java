/*
 * Reports whether the active network is connected. It answers false for a null context, a missing
 * ConnectivityManager, no active network, or any error thrown while asking, such as a
 * SecurityException when the network-state permission is absent.
 */
package com.ixtavio.cmn.an.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Throwable t) {
            return false;
        }
    }
}
