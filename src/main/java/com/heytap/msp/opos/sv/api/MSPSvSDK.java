/*
 * Process-wide singleton that reports the client SDK version and the token auth version codes it
 * understands. The codes come back as a JSON array built fresh on each call.
 */
package com.heytap.msp.opos.sv.api;

import android.content.Context;

import org.json.JSONArray;

public final class MSPSvSDK {
    public static final String SDK_VERSION = "1.5.0";
    /** Token auth versions this client understands. */
    private static final int[] SUPPORT_AUTH_VER_CODES = {1};
    private static final MSPSvSDK INSTANCE = new MSPSvSDK();

    private MSPSvSDK() {
    }

    public static MSPSvSDK getInstance() {
        return INSTANCE;
    }

    public JSONArray getSupportAuthVerCodeList(Context context) {
        // With the one supported code the array is [1]. A caller may change it without affecting
        // the constant list.
        JSONArray list = new JSONArray();
        for (int code : SUPPORT_AUTH_VER_CODES) {
            list.put(code);
        }
        return list;
    }
}
