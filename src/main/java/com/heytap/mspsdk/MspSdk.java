/*
 * Static holder of the application context. init stores it and isInitialized reports whether it is
 * set. apiProxy returns the given client unchanged once the context is set, and throws
 * MspSdkException before init or for a null client.
 */
package com.heytap.mspsdk;

import android.content.Context;

import com.heytap.mspsdk.exception.MspSdkException;

/** Entry of the kit client SDK: {@link #apiProxy} hands out a module client once {@link #init} ran. */
public final class MspSdk {
    private static volatile Context appContext;

    private MspSdk() {
    }

    public static void init(Context context) {
        // Keeps the application context rather than the caller's context, so no activity is held
        // alive by this static field.
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static <T> T apiProxy(T client) throws MspSdkException {
        if (appContext == null) {
            throw new MspSdkException("MspSdk not init");
        }
        if (client == null) {
            throw new MspSdkException("client is null");
        }
        return client;
    }
}
