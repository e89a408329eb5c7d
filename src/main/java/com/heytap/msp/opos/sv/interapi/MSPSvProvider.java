/*
 * Records the caller's package in the PkgNameManager singleton on each of the two call overloads,
 * then hands the request unchanged to the parent provider.
 */
package com.heytap.msp.opos.sv.interapi;

import android.os.Bundle;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.process.bridge.server.ProcessBridgeProvider;

public class MSPSvProvider extends ProcessBridgeProvider {

    /**
     * Default TAG
     */
    private static final String TAG = "MSPSvProvider";

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle call(String module, String method, Bundle extras) {
        // Any Throwable from reading or storing the caller is only logged at debug level, so the
        // request still reaches super.call either way.
        try {
            PkgNameManager.getInstance().putCallingPackage(this.getCallingPackage());
        } catch (Throwable t) {
            AdLog.d(TAG, "putCallingPackage", t);
        }
        return super.call(module, method, extras);
    }

    @Override
    public Bundle call(String module, String method, String arg, Bundle extras) {
        try {
            PkgNameManager.getInstance().putCallingPackage(this.getCallingPackage());
        } catch (Throwable t) {
            AdLog.d(TAG, "putCallingPackage", t);
        }
        return super.call(module, method, arg, extras);
    }
}
