/*
 * Static Android helpers; the private constructor keeps the class from being instantiated.
 */
package com.meltezo.base.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class BSUtils {
    private BSUtils() {
    }

    /**
     * Whether the active network goes through a VPN.
     */
    public static boolean useVpn(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Each missing link (no context, no ConnectivityManager, no active network or no
        // capabilities for it) counts as no VPN, so the method returns false instead of throwing.
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
