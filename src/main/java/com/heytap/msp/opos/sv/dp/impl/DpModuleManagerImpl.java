/*
 * Sends a deep link request through the MSP kit and always returns a DeepLinkResult with a code
 * and a message. Validation runs first and requires a non-empty deep link URL. Next comes a kit
 * version check, then SDK initialization and a proxied kit call built from a KitUtils-filled
 * Bundle. Exceptions are mapped to fixed codes, so callers never see one thrown.
 */
package com.heytap.msp.opos.sv.dp.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.msp.opos.sv.api.innerapi.KitUtils;
import com.heytap.msp.opos.sv.api.innerapi.MSPSDKManager;
import com.heytap.msp.opos.sv.interapi.dp.DpModule;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkRequest;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkResult;
import com.heytap.mspsdk.MspSdk;
import com.heytap.mspsdk.exception.MspSdkException;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.process.bridge.provider.BridgeException;

/**
 * Forwards deep link requests to the MSP kit.
 */
public class DpModuleManagerImpl implements DpModuleApi {

    /**
     * Local failures start with 10000 and kit-side failures with 10001: invalid request 10000001,
     * old kit 10001002, null reply 10001008, MspSdkException 10001004, BridgeException 10001005,
     * and anything else 10000000.
     */
    @Override
    public DeepLinkResult executeDeepLink(Context context, DeepLinkRequest request) {
        AdLog.d("DpModuleManagerImpl", "executeDeepLink() request=", request);
        DeepLinkResult remoteResult;
        String msg;
        int code;
        try {
            // Using the application context means the kit client does not keep a reference to a
            // caller context that may have a shorter life.
            Context appContext = context.getApplicationContext();
            String checkRequestMsg = checkDeepLinkRequest(request);
            if (!TextUtils.isEmpty(checkRequestMsg)) {
                code = 10000001;
                msg = "dp error: " + checkRequestMsg;
            } else if (!isKitVersionSupported(appContext)) {
                code = 10001002;
                msg = "dp error: kit version not supported";
            } else {
                // Initialization must happen before the proxy is created, which is why it sits
                // after the validation and version checks.
                MSPSDKManager.getInstance().initIfNeed(appContext);
                Bundle bundle = new Bundle();
                KitUtils.assembleBundle(bundle);
                DpModule.Client client = new DpModule.Client(appContext, bundle);
                DpModule.Interface module = MspSdk.apiProxy(client);
                remoteResult = module.executeDeepLink(request);
                AdLog.i("DpModuleManagerImpl", "executeDeeplink() kit return remoteResult:" + remoteResult);
                // A null reply becomes 10001008. Otherwise the kit's own code and message are
                // returned as they are.
                if (remoteResult == null) {
                    code = 10001008;
                    msg = "10001008 result is null";
                } else {
                    code = remoteResult.getCode();
                    msg = remoteResult.getMsg();
                }
            }

        } catch (MspSdkException e) {
            AdLog.e("DpModuleManagerImpl", "executeDeeplink() fail", e);
            code = 10001004;
            msg = "dp error: " + e.getMessage();
        } catch (BridgeException e) {
            AdLog.e("DpModuleManagerImpl", "executeDeeplink() fail", e);
            code = 10001005;
            msg = "dp error: " + e.getMessage();
        } catch (Throwable e) {
            AdLog.e("DpModuleManagerImpl", "executeDeeplink() fail", e);
            code = 10000000;
            msg = "dp error: " + e.getMessage();
        }
        // Every path leaves code and msg set, so the result is always built here from those two
        // values.
        DeepLinkResult result = new DeepLinkResult(code, msg);
        AdLog.d("DpModuleManagerImpl", "executeDeeplink() result=", result);
        return result;
    }

    private boolean isKitVersionSupported(Context context) {
        int kitVersionCode = KitUtils.getKitVersion(context);
        // lowest kit version that supports the deep link call
        int minimumKitVersionCode = 1004000;

        // Example: a kit at 1003000 returns false and the request gets code 10001002, while
        // 1004000 passes.
        return kitVersionCode >= minimumKitVersionCode;
    }

    private String checkDeepLinkRequest(DeepLinkRequest request) {
        if (request == null) {
            return "checkDeepLinkRequest() request is null.";
        }
        // An empty or null URL is rejected before any kit call, and the returned text is prefixed
        // with "dp error: " by the caller.
        if (TextUtils.isEmpty(request.getDeepLinkUrl())) {
            return "checkDeepLinkRequest() deepLinkUrl is invalid.";
        }
        return "";
    }

    @Override
    public int getSDKVerCode() {
        return 1005000;
    }

    @Override
    public String getSDKVerName() {
        return "1.5.0";
    }
}
