/*
 * Double-checked locking creates the single instance on the first getInstance call. The three
 * DpModuleApi calls return whatever the wrapped implementation returns, so results and exceptions
 * pass through untouched.
 */
package com.heytap.msp.opos.sv.dp.api;

import android.content.Context;

import com.heytap.msp.opos.sv.dp.impl.DpModuleApi;
import com.heytap.msp.opos.sv.dp.impl.DpModuleManagerImpl;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkRequest;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkResult;

/**
 * Process-wide singleton that hands every call to DpModuleManagerImpl.
 */
public class DpModuleManager implements DpModuleApi {
    private final DpModuleApi mManagerImpl;
    /**
     * Volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private volatile static DpModuleManager sInstance = null;

    private DpModuleManager() {
        mManagerImpl = new DpModuleManagerImpl();
    }

    public static DpModuleManager getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check,
        // inside the lock, stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (DpModuleManager.class) {
                if (sInstance == null) {
                    sInstance = new DpModuleManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getSDKVerCode() {
        return mManagerImpl.getSDKVerCode();
    }

    @Override
    public String getSDKVerName() {
        return mManagerImpl.getSDKVerName();
    }

    @Override
    public DeepLinkResult executeDeepLink(Context context, DeepLinkRequest request) {
        return mManagerImpl.executeDeepLink(context, request);
    }
}
