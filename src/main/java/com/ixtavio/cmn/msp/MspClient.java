/*
 * Singleton that turns the string extras of an ad click into MobAe calls: a home-page open through
 * AhpManagerImpl, or a deep-link open through DpManagerImpl, with DeepLinkLauncher as the direct
 * path. Each MobAe call first initialises the held MobAeManagerImpl with the given context and a
 * default InitConfig, so init runs again on every open. Results are logged and reduced to a
 * success flag, where code 0 means success.
 */
package com.ixtavio.cmn.msp;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.common.api.data.CommonResultData;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageRequest;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageResult;
import com.ixtavio.mobae.ahp.impl.AhpManagerImpl;
import com.ixtavio.mobae.base.api.params.InitConfig;
import com.ixtavio.mobae.base.impl.MobAeManagerImpl;
import com.ixtavio.mobae.dp.api.params.OpenDpRequest;
import com.ixtavio.mobae.dp.api.params.OpenDpResult;
import com.ixtavio.mobae.dp.impl.DpManagerImpl;
import com.ixtavio.mobae.dp.impl.launch.DeepLinkLauncher;

import java.util.Map;

/**
 * The ad SDK's door to MobAe: opens an app's home page or a deep link from the string extras of a
 * click, initialising MobAe with the caller's context first.
 */
public final class MspClient {
    private static final String TAG = "MspClient";
    private static final MspClient INSTANCE = new MspClient();
    private final MobAeManagerImpl mobAeManager = new MobAeManagerImpl();

    private MspClient() {
    }

    public static MspClient getInstance() {
        return INSTANCE;
    }

    /**
     * Tokens made only of whitespace count as invalid.
     */
    public static boolean isTokenValid(String token) {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(token.trim());
    }

    /** Keys: appPackageName, ahpToken, bizTraceId, reqId, clickTraceId, openType. */
    public CommonResultData openHomePage(Context context, Map<String, String> extras) {
        // extras must be non-null. Missing keys pass null into the request builder.
        mobAeManager.init(context, new InitConfig());
        // A missing or non-numeric openType leaves 0.
        int openType = 0;
        try {
            openType = Integer.parseInt(extras.get("openType"));
        } catch (Exception ignored) {
        }
        OpenAppHomePageRequest request = new OpenAppHomePageRequest.Builder()
                .setPkgName(extras.get("appPackageName"))
                .setAhpToken(extras.get("ahpToken"))
                .setTraceId(extras.get("bizTraceId"))
                .setSdkReqId(extras.get("reqId"))
                .setClickTraceId(extras.get("clickTraceId"))
                .setOpenType(openType)
                .build();
        OpenAppHomePageResult result = AhpManagerImpl.getInstance().openAppHomePage(request);
        AdLog.d(TAG, "openHomePage", result);
        // The code and message are carried over, and success is code 0.
        return new CommonResultData(result.getCode() == 0, result.getCode(), result.getMsg());
    }

    /**
     * Keys: dpUrl, tokenInfo, reqId, clickTraceId, includeMobAeDp. With includeMobAeDp "true" MobAe
     * opens the link (its request id is written back as dpRequestId), else the link is started directly.
     */
    public boolean openDeeplinkByTokenInfo(Context context, Map<String, String> extras) {
        // parseBoolean ignores case and treats null as false, so only "true" in any letter case
        // routes through MobAe.
        if (!Boolean.parseBoolean(extras.get("includeMobAeDp"))) {
            return DeepLinkLauncher.openDeepLink(context, extras.get("dpUrl"));
        }
        mobAeManager.init(context, new InitConfig());
        OpenDpRequest request = new OpenDpRequest.Builder()
                .setDeepLinkUrl(extras.get("dpUrl"))
                .setTokenInfo(extras.get("tokenInfo"))
                .setReqId(extras.get("reqId"))
                .setClickTraceId(extras.get("clickTraceId"))
                .build();
        OpenDpResult result = DpManagerImpl.getInstance().openDeepLink(request);
        AdLog.d(TAG, "openDeeplinkByTokenInfo", result);
        // extras must be mutable here, because the returned dpRequestId is written back into the
        // caller's map.
        if (result.getDpRequestId() != null) {
            extras.put("dpRequestId", result.getDpRequestId());
        }
        return result.getCode() == 0;
    }

    /** The dp token belongs to the system ad service, which this build lacks: starts dpUrl directly. */
    public boolean openDeeplinkByDpToken(Context context, Map<String, String> extras) {
        // Never touches MobAe or any token; only dpUrl is read.
        return DeepLinkLauncher.openDeepLink(context, extras.get("dpUrl"));
    }
}
