/*
 * Opens an app home page through the MSP client using the material's package name and token, then
 * files a DpTracker report with timing and outcome. The constructor reads both values from the
 * material, using "" when it is null, and generates a requestId that is reported as ahpRequestId.
 * executeHomePage returns early, with no report, when MspClient rejects the token. Otherwise it
 * builds the request map, counts success only when the result says so, and reports either way. The
 * nested fallback variant behaves the same and differs only in its type code.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.msp.MspClient;
import com.ixtavio.cmn.util.IdGenerator;
import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.helper.DpTracker;
import com.ixtavio.mobad.cmn.func.helper.req.ReqParamsHelper;
import com.ixtavio.mobad.cmn.util.MapUtils;
import com.ixtavio.mobad.common.api.data.CommonResultData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

import java.util.HashMap;
import java.util.Map;

public class HomePageJump implements JumpInfo {

    // 应用包名
    public final String pkgName;
    // ahp跳转token
    public final String tokenInfo;
    // 请求ID
    public final String requestId;

    /**
     * With a null material pkgName is "", so isValid is false; a new requestId is drawn per
     * instance.
     */
    public HomePageJump(MaterialData materialData) {
        this.pkgName = materialData != null ? materialData.getDownloadPkgName() : "";
        this.tokenInfo = materialData != null ? materialData.getTokenInfo() : "";
        this.requestId = IdGenerator.generate();
    }

    public static HomePageJump fromMaterial(MaterialData materialData) {
        return new HomePageJump(materialData);
    }

    // 创建兜底跳转处理器
    public static HomePageFallbackJump createFallbackJump(MaterialData materialData) {
        return new HomePageFallbackJump(materialData);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(pkgName);
    }

    /**
     * Returns true only when the MSP result is non-null and its success flag is set. An exception
     * leaves opened false and is only logged, so the report still goes out as a failure.
     */
    public boolean executeHomePage(AdHost host, AdItemData adData, MaterialData materialData, String traceId) {
        long startTime = System.currentTimeMillis();
        if ("normal".equals("quickEngine")) {
            return false;
        }
        // A rejected token returns before any report is built, so that case leaves no DpTracker
        // entry.
        if (!MspClient.isTokenValid(tokenInfo)) {
            return false;
        }
        String posId = adData != null ? adData.getPosId() : "";
        CommonResultData resultData = null;
        boolean opened = false;
        try {
            Context context = host != null ? host.getContext() : null;
            String reqId = adData != null ? adData.getRespId() : "";

            Map<String,String> extra = new HashMap();
            MapUtils.safePutValue(extra, "appPackageName", pkgName);
            MapUtils.safePutValue(extra, "ahpToken", tokenInfo);
            // materialData must be non-null here; a null throws inside the try, is logged, and the
            // call is then reported with ret "2".
            MapUtils.safePutValue(extra, "bizTraceId", materialData.getBizTraceId());
            MapUtils.safePutValue(extra, "reqId", reqId);
            MapUtils.safePutValue(extra, "clickTraceId", traceId);
            MapUtils.safePutValue(extra, "openType", String.valueOf(adData != null ? adData.getSimulateReferType() : 0));
            
            resultData = MspClient.getInstance().openHomePage(context, extra);
            if (resultData != null && resultData.success) {
                opened = true;
            }
        } catch (Exception e) {
            AdLog.warn("AdHandler_HomePageData", "executeHomePageByMsp() fail", e);
        }
        Map<String,String> report = new HashMap();
        MapUtils.safePutValue(report, "pkgName", pkgName);
        ReqParamsHelper.appendReqParams(adData != null ? adData.getReqId() : "", report);
        // rt counts from method entry, so it includes the token check and the MSP call; for
        // example, entry at 5000 and this line at 5120 gives "120".
        MapUtils.safePutValue(report, "rt", String.valueOf(System.currentTimeMillis() - startTime));
        MapUtils.safePutValue(report, "ret", opened ? "1" : "2");
        // rsCode is -1 and rsMsg is "" when no result object came back, as when the call threw. A
        // result with a null msg gives the string "null".
        if (!opened) {
            MapUtils.safePutValue(report, "rsCode", String.valueOf(resultData != null ? resultData.code : -1));
            MapUtils.safePutValue(report, "rsMsg", String.valueOf(resultData != null ? resultData.msg : ""));
        }
        MapUtils.safePutValue(report, "tokenInfo", tokenInfo);
        MapUtils.safePutValue(report, "ahpRequestId", requestId);
        MapUtils.safePutValue(report, "clickTraceId", traceId);

        DpTracker.report(host, posId, adData != null ? adData.getReqId() :"", report);
        return opened;
    }

    @Override
    public int getType() {
        return 4;
    }

    /**
     * Same behaviour as HomePageJump in every step; only getType differs, returning 10 instead of
     * 4.
     */
    public static class HomePageFallbackJump extends HomePageJump {

        public HomePageFallbackJump(MaterialData materialData) {
            super(materialData);
        }

        @Override
        public int getType() {
            return 10;
        }
    }
}
