/*
 * Opens an app's home page for a package and reports which supported auth version codes are
 * present. The open flow checks SDK initialization, then the request, then tries the kit module,
 * and can fall back to a direct launcher. It reports the outcome as a numeric code and a message
 * on the result, and each return path logs the request, the result and the elapsed time. The
 * listener overload runs the synchronous, auto-launching version on a thread pool.
 */
package com.ixtavio.mobae.ahp.impl;

import android.text.TextUtils;

import com.heytap.msp.opos.sv.ahp.api.AhpModuleManager;
import com.heytap.msp.opos.sv.api.MSPSvSDK;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageRequest;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageResult;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.thread.ThreadPoolHelper;
import com.ixtavio.mobae.ahp.api.params.IOpenAppHomePageListener;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageRequest;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageResult;
import com.ixtavio.mobae.ahp.launch.AppHomePageLauncher;
import com.ixtavio.mobae.base.impl.core.util.MobAeConfigManager;
import com.ixtavio.cmn.util.IdGenerator;
import com.ixtavio.mobae.base.impl.core.util.StatManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AhpManagerImpl implements AhpManager, AhpInnerManager {
    private static volatile AhpManagerImpl instance;

    public static AhpManagerImpl getInstance() {
        if (instance == null) {
            synchronized (AhpManagerImpl.class) {
                if (instance == null) {
                    instance = new AhpManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null. When the SDK is not initialized, or building the entry throws, the map
     * comes back empty and the error is logged, not thrown.
     */
    @Override
    public Map<String, JSONObject> getClientTokenSupportInfo() {
        Map<String, JSONObject> clientTokenSupportInfoMap = new HashMap<>();
        if (!MobAeConfigManager.getInstance().isInitialized()) {
            AdLog.error("AhpManagerImpl", "please init first");
            return clientTokenSupportInfoMap;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("versionCode", MSPSvSDK.getInstance().getSupportAuthVerCodeList(MobAeConfigManager.getInstance().getContext()));
            // The map is filled only after the JSON object is fully built, so a failure in the
            // query or in put leaves no partial "cm.ahp" entry.
            clientTokenSupportInfoMap.put("cm.ahp", jsonObject);
        } catch (Throwable e) {
            AdLog.error("AhpManagerImpl", "getClientTokenSupportInfo", e);
        }
        AdLog.debug("AhpManagerImpl", "getClientTokenSupportInfo", clientTokenSupportInfoMap);
        return clientTokenSupportInfoMap;
    }

    @Override
    public OpenAppHomePageResult openAppHomePage(OpenAppHomePageRequest openAppHomePageRequest) {
        return openAppHomePage(openAppHomePageRequest, true);
    }

    /**
     * Result codes: 1 means not initialized, 2 a null request, 3 an empty pkgName, 0 success, 4
     * failure and 99 an exception. For example, if the kit fails and isAutoLaunch is false, the
     * launcher is skipped and the result is code 4, "execute failed".
     */
    @Override
    public OpenAppHomePageResult openAppHomePage(OpenAppHomePageRequest openAppHomePageRequest, boolean isAutoLaunch) {
        long startTime = System.currentTimeMillis();
        OpenAppHomePageResult openAppHomePageResult = new OpenAppHomePageResult();
        openAppHomePageResult.setCode(99);
        try {
            if (!checkSdkInited(openAppHomePageResult)) {
                logOpenAppHomePage(openAppHomePageRequest, openAppHomePageResult, startTime);
                return openAppHomePageResult;
            }
            if (!validateRequest(openAppHomePageRequest, openAppHomePageResult)) {
                logOpenAppHomePage(openAppHomePageRequest, openAppHomePageResult, startTime);
                return openAppHomePageResult;
            }
            // If tryOpenByKit gets far enough, it stamps the generated ahpReqId onto the result,
            // so even a failed result can carry that id.
            boolean isSuccess = tryOpenByKit(openAppHomePageRequest, openAppHomePageResult);
            if (!isSuccess) {
                // The launcher fallback runs only after the kit attempt fails, and only when
                // auto-launch is requested; the single-argument overload always requests it.
                if (isAutoLaunch) {
                    isSuccess = AppHomePageLauncher.openAppHomePage(MobAeConfigManager.getInstance().getContext(), openAppHomePageRequest.pkgName);
                }
            } else {
                AdLog.info("AhpManagerImpl", "openAppHomePage success By Kit");
            }
            if (isSuccess) {
                openAppHomePageResult.setCode(0);
                openAppHomePageResult.setMsg("success");
            } else {
                openAppHomePageResult.setCode(4);
                openAppHomePageResult.setMsg("execute failed");
            }
        } catch (Throwable e) {
            AdLog.error("AhpManagerImpl", "openAppHomePage", e);
            openAppHomePageResult.setCode(99);
            openAppHomePageResult.setMsg(e.getMessage());
        }
        logOpenAppHomePage(openAppHomePageRequest, openAppHomePageResult, startTime);
        return openAppHomePageResult;
    }

    @Override
    public void openAppHomePage(final OpenAppHomePageRequest openAppHomePageRequest, final IOpenAppHomePageListener listener) {
        // The listener is called on the pool thread, not the caller's. With a null listener the
        // open still happens and is logged, but the result is dropped.
        ThreadPoolHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                OpenAppHomePageResult result = openAppHomePage(openAppHomePageRequest);
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    private void logOpenAppHomePage(OpenAppHomePageRequest openAppHomePageRequest, OpenAppHomePageResult openAppHomePageResult, long startTime) {
        AdLog.debug("AhpManagerImpl", "openAppHomePage openAppHomePageRequest", openAppHomePageRequest, "openAppHomePageResult", openAppHomePageResult, "costTime" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 对OpenAppHomePageRequest和OpenAppHomePageResult进行校验
     */
    private boolean validateRequest(OpenAppHomePageRequest openAppHomePageRequest, OpenAppHomePageResult openAppHomePageResult) {
        // The null check must come first because the next check reads pkgName. TextUtils.isEmpty
        // treats null and "" alike, so both give code 3.
        if (openAppHomePageRequest == null) {
            openAppHomePageResult.setCode(2);
            openAppHomePageResult.setMsg("openAppHomePageRequest cannot be null");
            return false;
        }
        if (TextUtils.isEmpty(openAppHomePageRequest.pkgName)) {
            openAppHomePageResult.setCode(3);
            openAppHomePageResult.setMsg("pkgName cannot be null");
            return false;
        }
        return true;
    }

    /**
     * 检查Sdk是否init
     */
    private boolean checkSdkInited(OpenAppHomePageResult openAppHomePageResult) {
        // This runs before request validation, so a null request on an uninitialized SDK reports
        // code 1, not 2.
        if (!MobAeConfigManager.getInstance().isInitialized()) {
            openAppHomePageResult.setCode(1);
            openAppHomePageResult.setMsg("SDK not init");
            return false;
        }
        return true;
    }

    /**
     * 尝试使用Kit唤起
     */
    private boolean tryOpenByKit(OpenAppHomePageRequest openAppHomePageRequest, OpenAppHomePageResult openAppHomePageResult) {
        // Copies the caller's fields into the kit's request bean and asks the kit module to open
        // the page. It counts as success only when the kit returns a non-null result with code 0;
        // exceptions are logged and turned into false so the launcher fallback can still run.
        try {
            StatManager.getInstance().ensureInitialized();
            AppHomePageRequest appHomePageRequest = new AppHomePageRequest();
            appHomePageRequest.setTraceId(openAppHomePageRequest.traceId);
            appHomePageRequest.setAhpToken(openAppHomePageRequest.ahpToken);
            appHomePageRequest.setSdkReqId(openAppHomePageRequest.sdkReqId);
            appHomePageRequest.setPkgName(openAppHomePageRequest.pkgName);
            appHomePageRequest.setClickTraceId(openAppHomePageRequest.clickTraceId);
            appHomePageRequest.setOpenType(openAppHomePageRequest.openType);
            // A new id is generated for every attempt. The same value goes on both the kit request
            // and the caller's result so the two can be matched in logs.
            String ahpReqId = IdGenerator.generate();
            appHomePageRequest.setAhpReqId(ahpReqId);
            openAppHomePageResult.setAhpReqId(ahpReqId);
            AppHomePageResult appHomePageResult = AhpModuleManager.getInstance().executeAppHomePage(MobAeConfigManager.getInstance().getContext(), appHomePageRequest);
            AdLog.debug("AhpManagerImpl", "tryOpenAppHomePageByKit appHomePageResult", appHomePageResult);
            return appHomePageResult != null && appHomePageResult.getCode() == 0;
        } catch (Throwable e) {
            AdLog.error("AhpManagerImpl", "tryOpenAppHomePageByKit", e);
        }
        return false;
    }

}
