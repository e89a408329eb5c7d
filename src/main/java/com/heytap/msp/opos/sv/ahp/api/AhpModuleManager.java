/*
 * Gives callers one shared, lazily created instance that implements AhpModuleApi by passing every
 * call to an AhpModuleManagerImpl built in the private constructor. Callers get it through
 * getInstance and receive exactly what that implementation returns, for both the version getters
 * and executeAppHomePage.
 */
package com.heytap.msp.opos.sv.ahp.api;

import android.content.Context;

import com.heytap.msp.opos.sv.ahp.impl.AhpModuleApi;
import com.heytap.msp.opos.sv.ahp.impl.AhpModuleManagerImpl;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageRequest;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageResult;

public class AhpModuleManager implements AhpModuleApi {
    private final AhpModuleApi mManagerImpl;
    /**
     * Volatile is needed for the double-checked locking in getInstance: without it, another thread
     * could see a non-null reference before the constructor has finished.
     */
    private volatile static AhpModuleManager sInstance = null;

    private AhpModuleManager() {
        mManagerImpl = new AhpModuleManagerImpl();
    }

    public static AhpModuleManager getInstance() {
        if (sInstance == null) {
            synchronized (AhpModuleManager.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (sInstance == null) {
                    sInstance = new AhpModuleManager();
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
    public AppHomePageResult executeAppHomePage(Context context, AppHomePageRequest request) {
        return mManagerImpl.executeAppHomePage(context, request);
    }
}
