/*
 * Singleton that initializes MspSdk when MspSdk reports it is not yet initialized. Once it is,
 * later calls do nothing and the application context stored first stays in place.
 */
package com.heytap.msp.opos.sv.api.innerapi;

import android.content.Context;

import com.heytap.mspsdk.MspSdk;

public final class MSPSDKManager {
    private static final MSPSDKManager INSTANCE = new MSPSDKManager();

    private MSPSDKManager() {
    }

    public static MSPSDKManager getInstance() {
        return INSTANCE;
    }

    public void initIfNeed(Context context) {
        if (!MspSdk.isInitialized()) {
            MspSdk.init(context);
        }
    }
}
