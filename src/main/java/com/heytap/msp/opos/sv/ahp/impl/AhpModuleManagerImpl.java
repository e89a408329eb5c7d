/*
 * Runs an app home page request through the MSP kit and always turns the outcome into an
 * AppHomePageResult holding a code and a message. executeAppHomePage first validates the request,
 * then checks the installed kit version against a minimum, and only then initializes the SDK
 * manager, fills a Bundle through KitUtils and calls the kit through an MspSdk proxy. Each failure
 * path, including thrown exceptions, becomes its own error code instead of propagating. The
 * version getters return fixed values.
 */
package com.heytap.msp.opos.sv.ahp.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.msp.opos.sv.api.innerapi.KitUtils;
import com.heytap.msp.opos.sv.api.innerapi.MSPSDKManager;
import com.heytap.msp.opos.sv.interapi.ahp.AhpModule;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageRequest;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageResult;
import com.heytap.mspsdk.MspSdk;
import com.heytap.mspsdk.exception.MspSdkException;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.process.bridge.provider.BridgeException;

public class AhpModuleManagerImpl implements AhpModuleApi {

    @Override
    public int getSDKVerCode() {
        return 1002000;
    }

    @Override
    public String getSDKVerName() {
        return "1.2.0";
    }

    @Override
    public AppHomePageResult executeAppHomePage(Context context, AppHomePageRequest request) {
        AdLog.d("AhpModuleManagerImpl", "executeAppHomePage() request=", request);
        String msg;
        int code;
        // The catch blocks below are ordered from specific to general because Throwable would
        // otherwise absorb MspSdkException and BridgeException. A null context also ends up there,
        // as code 70000000.
        try {
            Context appContext = context.getApplicationContext();
            String checkRequestMsg = checkAppHomePageRequest(request);
            // The checker returns an empty string for a valid request, so any non-empty text means
            // rejection with code 70000001.
            if (!TextUtils.isEmpty(checkRequestMsg)) {
                code = 70000001;
                msg = "ahp error: " + checkRequestMsg;
            } else if (!isKitVersionSupported(appContext)) {
                code = 70001002;
                msg = "ahp error: kit version not supported";
            } else {
                // The SDK must be initialized before the client and proxy are created, so it runs
                // only after both local checks pass.
                MSPSDKManager.getInstance().initIfNeed(appContext);
                Bundle bundle = new Bundle();
                KitUtils.assembleBundle(bundle);
                AhpModule.Client client = new AhpModule.Client(appContext, bundle);
                AhpModule.Interface module = MspSdk.apiProxy(client);
                AppHomePageResult remoteResult = module.executeAppHomePage(request);
                AdLog.i("AhpModuleManagerImpl", "executeAppHomePage() kit return remoteResult:" + remoteResult);
                // A null reply from the kit gets its own code. Otherwise the kit's code and
                // message pass through unchanged.
                if (remoteResult == null) {
                    code = 70001008;
                    msg = "70001008 result is null";
                } else {
                    code = remoteResult.getCode();
                    msg = remoteResult.getMsg();
                }
            }
        } catch (MspSdkException e) {
            AdLog.e("AhpModuleManagerImpl", "executeAppHomePage() fail", e);
            code = 70001004;
            msg = "ahp error: " + e.getMessage();
        } catch (BridgeException e) {
            AdLog.e("AhpModuleManagerImpl", "executeAppHomePage() fail", e);
            code = 70001005;
            msg = "ahp error: " + e.getMessage();
        } catch (Throwable e) {
            AdLog.e("AhpModuleManagerImpl", "executeAppHomePage() fail", e);
            code = 70000000;
            msg = "ahp error: " + e.getMessage();
        }
        // Every branch and catch assigns both code and msg, so a result is always built and
        // returned.
        AppHomePageResult result = new AppHomePageResult(code, msg);
        AdLog.d("AhpModuleManagerImpl", "executeAppHomePage() result=", result);
        return result;
    }

    private boolean isKitVersionSupported(Context context) {
        int kitVersionCode = KitUtils.getKitVersion(context);
        // lowest kit version that supports the app home page call
        int minimumKitVersionCode = 1006000;
        // Example: a kit version of 1005000 fails this check and yields code 70001002, while
        // 1006000 or higher passes.
        return kitVersionCode >= minimumKitVersionCode;
    }

    private String checkAppHomePageRequest(AppHomePageRequest request) {
        // The null check comes first so that getPkgName is never called on a null request.
        if (request == null) {
            return "checkAppHomePageRequest() request is null.";
        }
        if (TextUtils.isEmpty(request.getPkgName())) {
            return "checkAppHomePageRequest() pkgName is invalid.";
        }
        return "";
    }

}
