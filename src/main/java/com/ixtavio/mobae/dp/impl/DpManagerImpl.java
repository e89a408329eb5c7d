/*
 * Lazily created singleton that opens deep links. openDeepLink runs fixed checks in order (SDK
 * initialised, request valid, a handling activity exists), then tries the DpModuleManager kit and,
 * if allowed, falls back to a plain VIEW intent. Every outcome is written into one OpenDpResult as
 * a code: 1, 2, 3 or 5 for failed checks, 0 for success, 4 when no path opened the link, and 99 on
 * an exception. The listener overload runs the same flow on a ThreadPoolHelper task.
 * getClientTokenSupportInfo reports the kit's supported auth versions.
 */
package com.ixtavio.mobae.dp.impl;

import android.text.TextUtils;

import com.heytap.msp.opos.sv.api.MSPSvSDK;
import com.heytap.msp.opos.sv.dp.api.DpModuleManager;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkRequest;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkResult;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.thread.ThreadPoolHelper;
import com.ixtavio.mobae.base.impl.core.util.MobAeConfigManager;
import com.ixtavio.cmn.util.IdGenerator;
import com.ixtavio.mobae.base.impl.core.util.StatManager;
import com.ixtavio.mobae.dp.impl.launch.DeepLinkLauncher;
import com.ixtavio.mobae.dp.api.params.IOpenDpListener;
import com.ixtavio.mobae.dp.api.params.OpenDpRequest;
import com.ixtavio.mobae.dp.api.params.OpenDpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DpManagerImpl implements DpManager, AsyncDpManager {

  /**
   * Volatile, so the double-checked locking in getInstance hands other threads a fully built
   * instance.
   */
  private static volatile DpManagerImpl instance;

  public static DpManagerImpl getInstance() {
    if (instance == null) {
      synchronized (DpManagerImpl.class) {
        if (instance == null) {
          instance = new DpManagerImpl();
        }
      }
    }
    return instance;
  }

  /**
   * Logs the request, the result and the milliseconds elapsed since start. It is called on each
   * return path of openDeepLink.
   */
  private void logOpenDpRequest(OpenDpRequest openDpRequest, OpenDpResult openDpResult, long start) {
    AdLog.debug("DpManagerImpl",
        "openDeepLink openDpRequest", openDpRequest,
        "openDpResult", openDpResult,
        "costTime" + (System.currentTimeMillis() - start));
  }

  /**
   * Sets code 2 for a null request or code 3 for a null or empty deepLinkUrl, and returns false.
   * openDpResult must not be null.
   */
  private boolean checkOpenDpRequest(OpenDpRequest openDpRequest, OpenDpResult openDpResult) {
    if (openDpRequest == null) {
      openDpResult.setCode(2);
      openDpResult.setMsg("openDpRequest cannot be null");
      return false;
    }
    if (TextUtils.isEmpty(openDpRequest.deepLinkUrl)) {
      openDpResult.setCode(3);
      openDpResult.setMsg("deepLinkUrl cannot be null");
      return false;
    }
    return true;
  }

  private boolean checkSdkInit(OpenDpResult openDpResult) {
    if (!MobAeConfigManager.getInstance().isInitialized()) {
      openDpResult.setCode(1);
      openDpResult.setMsg("SDK not init");
      return false;
    }
    return true;
  }

  /**
   * Resolves the URL as a browsable VIEW intent before anything is launched. If nothing handles
   * it, the result gets code 5 and neither the kit nor the fallback is tried.
   */
  private boolean checkActivityExists(OpenDpRequest openDpRequest, OpenDpResult openDpResult) {
    if (!DeepLinkLauncher.isDpActivityExists(MobAeConfigManager.getInstance().getContext(), openDpRequest.deepLinkUrl)) {
      AdLog.warn("DpManagerImpl",
          "checkActivityExists: Activity not found for deeplink: " + openDpRequest.deepLinkUrl);
      openDpResult.setCode(5);
      openDpResult.setMsg("Activity not found for deeplink");
      return false;
    }
    AdLog.info("DpManagerImpl",
        "checkActivityExists: Activity found for deeplink: " + openDpRequest.deepLinkUrl);
    return true;
  }

  /**
   * Passes the request's fields plus a freshly generated id to the kit. The id is also copied into
   * the result so the caller can match the two. Only kit code 0 returns true. A null kit result
   * leaves kitCode unset, and a Throwable sets kitCode 99 with the exception message.
   */
  private boolean openDpByKit(OpenDpRequest openDpRequest, OpenDpResult openDpResult) {
    try {
      StatManager.getInstance().ensureInitialized();
      DeepLinkRequest deepLinkRequest = new DeepLinkRequest();
      deepLinkRequest.setDeepLinkUrl(openDpRequest.deepLinkUrl);
      deepLinkRequest.setReqId(openDpRequest.reqId);
      deepLinkRequest.setTokenInfo(openDpRequest.tokenInfo);
      deepLinkRequest.setClickTraceId(openDpRequest.clickTraceId);
      deepLinkRequest.setStatTransparentInfo(openDpRequest.statTransparentInfo);
      String dpRequestId = IdGenerator.generate();
      deepLinkRequest.setDpRequestId(dpRequestId);
      openDpResult.setDpRequestId(dpRequestId);

      DeepLinkResult deepLinkResult = DpModuleManager.getInstance().executeDeepLink(MobAeConfigManager.getInstance().getContext(), deepLinkRequest);
      AdLog.debug("DpManagerImpl", "tryOpenDpByKit deepLinkResult", deepLinkResult);
      if (deepLinkResult != null) {
        openDpResult.setKitCode(deepLinkResult.getCode());
        openDpResult.setKitMsg(deepLinkResult.getMsg() != null ? deepLinkResult.getMsg() : "");
        if (deepLinkResult.getCode() == 0) {
          return true;
        }
      }
    } catch (Throwable e) {
      AdLog.warn("DpManagerImpl", "tryOpenDpByKit", e);
      openDpResult.setKitCode(99);
      openDpResult.setKitMsg(e.getMessage());
    }
    return false;
  }

  @Override
  public Map<String, JSONObject> getClientTokenSupportInfo() {
    // Returns a non-null map that is empty when the SDK is not initialised or the query throws.
    // Otherwise it has one entry under "cm.dp" whose versionCode holds the kit's auth version
    // list.
    Map<String, JSONObject> map = new HashMap<>();
    if (!MobAeConfigManager.getInstance().isInitialized()) {
      AdLog.warn("DpManagerImpl", "please init first");
      return map;
    }
    try {
      JSONObject clientSupportInfo = new JSONObject();
      clientSupportInfo.put("versionCode", MSPSvSDK.getInstance().getSupportAuthVerCodeList(MobAeConfigManager.getInstance().getContext()));
      map.put("cm.dp", clientSupportInfo);
    } catch (Throwable e) {
      AdLog.warn("DpManagerImpl", "getClientTokenSupportInfo", e);
    }
    AdLog.debug("DpManagerImpl", "getClientTokenSupportInfo", map);
    return map;
  }

  @Override
  public OpenDpResult openDeepLink(OpenDpRequest openDpRequest) {
    // Defaults compatible to true, so the intent fallback is allowed.
    return openDeepLink(openDpRequest, true);
  }

  @Override
  public OpenDpResult openDeepLink(OpenDpRequest openDpRequest, boolean compatible) {
    long start = System.currentTimeMillis();
    OpenDpResult openDpResult = new OpenDpResult();
    // 99 is preset and is also the code used when a Throwable escapes the steps below.
    openDpResult.setCode(99);
    try {
      // The order matters. The init check comes first because later steps read the stored context.
      // The request check must pass before checkActivityExists reads openDpRequest.deepLinkUrl.
      if (!checkSdkInit(openDpResult)) {
        logOpenDpRequest(openDpRequest, openDpResult, start);
        return openDpResult;
      }
      if (!checkOpenDpRequest(openDpRequest, openDpResult)) {
        logOpenDpRequest(openDpRequest, openDpResult, start);
        return openDpResult;
      }
      if (!checkActivityExists(openDpRequest, openDpResult)) {
        logOpenDpRequest(openDpRequest, openDpResult, start);
        return openDpResult;
      }
      boolean openDpSuccess = false;
      // Example: the kit returns code 7 and compatible is true. The VIEW intent then starts, so
      // code becomes 0 while kitCode stays 7.
      if (!openDpByKit(openDpRequest, openDpResult)) {
        // fall back to a plain VIEW intent when the kit could not open the link
        if (compatible) {
          openDpSuccess = DeepLinkLauncher.openDeepLink(MobAeConfigManager.getInstance().getContext(), openDpRequest.deepLinkUrl);
        }
      } else {
        openDpSuccess = true;
        AdLog.info("DpManagerImpl", "openDeepLink success By Kit");
      }

      // Code 4 covers every case where neither path opened the link, including a failed kit call
      // with compatible set to false.
      if (openDpSuccess) {
        openDpResult.setCode(0);
        openDpResult.setMsg("success");
      } else {
        openDpResult.setCode(4);
        openDpResult.setMsg("execute failed");
      }

    } catch (Throwable e) {
      AdLog.warn("DpManagerImpl", "openDeepLink", e);
      openDpResult.setCode(99);
      openDpResult.setMsg(e.getMessage());
    }
    logOpenDpRequest(openDpRequest, openDpResult, start);
    return openDpResult;
  }

  @Override
  public void openDeepLink(OpenDpRequest openDpRequest, IOpenDpListener openDpListener) {
    ThreadPoolHelper.execute(new Runnable() {
      @Override
      public void run() {
        OpenDpResult openDpResult = openDeepLink(openDpRequest);
        if (openDpListener != null) {
          openDpListener.onResult(openDpResult);
        }
      }
    });
  }
}
