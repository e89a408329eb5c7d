/*
 * Pairs the deep link call interface with a client that sends the call across processes. Client
 * aims the bridge base class at the kit's provider authority and at the provider class that
 * dispatches the call. executeDeepLink runs the base class's thread check, forwards the request by
 * method index and verifies the answer's type before returning it.
 */
package com.heytap.msp.opos.sv.interapi.dp;

import android.content.Context;
import android.os.Bundle;

import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkRequest;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkResult;
import com.ixtavio.process.bridge.client.BaseProviderClient;
import com.ixtavio.process.bridge.provider.BridgeDispatchException;
import com.ixtavio.process.bridge.provider.BridgeExecuteException;

/**
 * Bridge module of the kit's deep link call: {@link Interface} is the call, {@link Client} makes
 * it through the kit's provider.
 */
public final class DpModule {
    private DpModule() {
    }

    public interface Interface {
        DeepLinkResult executeDeepLink(DeepLinkRequest request) throws BridgeExecuteException, BridgeDispatchException;
    }

    /**
     * The bridge's provider client base class supplies mContext, mTargetIdentify, checkMainThread,
     * callForResult and checkNullResultType used below.
     */
    public static final class Client extends BaseProviderClient implements Interface {

        /**
         * the target class name
         */
        public static final String TARGET_CLASS = "com.heytap.msp.opos.sv.interapi.dp.DpModule";

        /**
         * Constructors
         *
         * @param context {@link Context}
         */
        public Client(Context context) {
            // Same as the two-argument constructor with no extras.
            this(context, null);
        }

        /**
         * Constructors
         *
         * @param context {@link Context}
         * @param extras  the runtime param
         */
        public Client(Context context, Bundle extras) {
            // The authority array is set after the base constructor returns, so it overrides
            // whatever default that constructor left in the field.
            super(context, null, extras);
            // This authority must match the one the provider is registered under, or calls cannot
            // reach it.
            defaultAuthorities = new String[]{"com.heytap.msp.opos.sv.MSP_SV_PROVIDER"};
        }

        @Override
        protected String getTargetClass() {
            // Names the provider class that receives the calls.
            return "com.heytap.msp.opos.sv.interapi.MSPSvProvider";
        }

        @Override
        public final DeepLinkResult executeDeepLink(final DeepLinkRequest request) throws BridgeExecuteException, BridgeDispatchException {

            // Comes first, so if this check throws, nothing crosses the process boundary.
            checkMainThread();
            // Method index 0 selects executeDeepLink on the target. The request travels as the
            // single argument.
            Object result = callForResult(mContext, TARGET_CLASS, mTargetIdentify, 0, request);
            // Hands the expected class to the base class for its null-result handling; the
            // instanceof test below still covers non-null answers of the wrong type.
            checkNullResultType(result, DeepLinkResult.class);
            // A null result is returned as null. Any other type fails with code 102004 rather than a
            // ClassCastException.
            if(result != null && !(result instanceof DeepLinkResult )) {
                throw new BridgeExecuteException("return value is not match:" + result, 102004 );
            } else {
                // Only null or a genuine DeepLinkResult gets here, so this cast cannot fail.
                return (DeepLinkResult) result;
            }
        }
    }
}
