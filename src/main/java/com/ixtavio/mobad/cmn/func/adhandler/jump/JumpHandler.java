/*
 * Carries a deeplink target plus two MSP tokens and opens it, trying the MSP client first and the
 * platform intent route second. The constructor fixes the URL either from a product lookup or from
 * the material's extra URL. handleDeeplink then rewrites that URL through DeeplinkTokenHelper,
 * calls executeDeeplink, falls back to openLocal, and reports a code through the callback.
 * executeDeeplink also files a DpTracker report on every call and may replace requestId with an id
 * the MSP call leaves in the map.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.msp.MspClient;
import com.ixtavio.cmn.util.IdGenerator;
import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandlerSource;
import com.ixtavio.mobad.cmn.func.helper.DeeplinkTokenHelper;
import com.ixtavio.mobad.cmn.func.helper.DpTracker;
import com.ixtavio.mobad.cmn.func.helper.IntentUtils;
import com.ixtavio.mobad.cmn.util.MapUtils;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.product.helper.ProductUrlHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class JumpHandler implements JumpInfo {

    // 是否来自商品信息
    public boolean fromProduct = false;
    // 深度链接URL
    public final String deeplinkUrl;
    // 深度链接Token
    public final String dpToken;
    // Token信息
    public final String tokenInfo;
    // 请求ID
    public String requestId;

    /**
     * When extras holds a productId key, the URL comes only from ProductUrlHelper. If that yields
     * empty, deeplinkUrl stays empty and isValid is false, with no fallback to the material's
     * extra URL. fromProduct becomes true only for a non-empty product URL.
     */
    protected JumpHandler(AdItemData adItemData, MaterialData materialData, Map<String, String> extras) {
        String url;
        if (MapUtils.containsKey(extras, "productId")) {
            url = ProductUrlHelper.getProductUrl(adItemData, MapUtils.getValue(extras, "productId"));
            if (!TextUtils.isEmpty(url)) {
                fromProduct = true;
            }
        } else {
            url = materialData != null ? materialData.getExtraUrl() : "";
        }
        this.deeplinkUrl = url;
        // A null materialData gives "" for both tokens, so executeDeeplink skips both MSP calls.
        this.dpToken = materialData != null ? materialData.getDpToken() : "";
        this.tokenInfo = materialData != null ? materialData.getTokenInfo() : "";
        // A fresh id per instance. executeDeeplink sends it on the dpToken path and may overwrite
        // it on the tokenInfo path, so its value depends on whether and how a deeplink was
        // executed.
        this.requestId = IdGenerator.generate();
    }

    // 创建直接跳转处理器
    public static DeeplinkDirectJump createDirectJump(AdItemData adItemData, MaterialData materialData, Map<String, String> extras) {
        return new DeeplinkDirectJump(adItemData, materialData, extras);
    }

    // 创建应用跳转处理器
    public static DeeplinkAppJump createAppJump(AdItemData adItemData, MaterialData materialData, Map<String, String> extras) {
        return new DeeplinkAppJump(adItemData, materialData, extras);
    }

    // 创建网页跳转处理器
    public static DeeplinkWebJump createWebJump(AdItemData adItemData, MaterialData materialData, Map<String, String> extras) {
        return new DeeplinkWebJump(adItemData, materialData, extras);
    }

    // 通知处理结果给回调接口
    private void notifyResult(AdHandler.HandlerCallback callback, int code) {
        // A null callback is allowed, and the result then goes nowhere. The HandlerResult pairs
        // the subclass's getType code with the outcome code.
        if (callback != null) {
            callback.onResult(new AdHandler.HandlerResult(getType(), code));
        }
    }
    
    private boolean openLocal(AdHost host, String url, String traceId) {
        // host and its context must be non-null; a null here throws, is caught by handleDeeplink,
        // and no callback fires. The launch intent is built from the host's launch config and the
        // click trace id.
        Context context = host.getContext().getApplicationContext();
        return IntentUtils.startDeeplink(context, url,
                IntentUtils.buildLaunchIntent(context, host.getLaunchConfig(), traceId, 0));
    }

    public void handleDeeplink(AdHost host, AdHandlerSource handlerSource, AdHandler.HandlerCallback callback) {
        try {
            // Codes sent to the callback are 1 on MSP or local success, -3 when both routes return
            // false, and -1 when deeplinkUrl is empty. An exception anywhere in this block is only
            // logged, so the callback is not called at all in that case.
            if (isValid()) {
                String finalUrl = deeplinkUrl;
                // 获取广告数据
                AdItemData adItemData = handlerSource != null ? handlerSource.getAdItemData() : null;
                // 获取营销材料数据
                MaterialData materialData = handlerSource != null ? handlerSource.getMaterialData() : null;
                // 获取点击追踪ID
                String traceId = handlerSource != null ? handlerSource.getClickTraceId() : null;
                // 如果广告数据不为空，生成最终的深度链接URL
                if (adItemData != null) {
                    // Token building runs only with ad data; without it finalUrl is the raw
                    // deeplinkUrl. The log below fires only when the helper actually changed the
                    // URL.
                    finalUrl = DeeplinkTokenHelper.buildFinalUrl(finalUrl, adItemData, host, materialData, "sdk", handlerSource);
                    if (!TextUtils.equals(deeplinkUrl, finalUrl)) {
                        AdLog.info("AdHandler_DeeplinkData", "handle() quick app token consumed, type=", getType(), " finalUrl=", finalUrl);
                    }
                }
                // 尝试用msp打开深度链接
                if (executeDeeplink(host, adItemData, materialData, traceId, finalUrl)) {
                    notifyResult(callback, 1);
                    AdLog.info("AdHandler_DeeplinkData", "handleDeepLink ", "type = ", getType(), " open deeplink by msp success. deepLinkUrl=", finalUrl);
                } 
                // 尝试用本地方式打开深度链接
                else if (openLocal(host, finalUrl, traceId)) {
                    // Reached only after the MSP attempt returned false or was skipped for lack of
                    // tokens. openLocal gets the same finalUrl, so token rewrites apply to both
                    // routes.
                    notifyResult(callback, 1);
                    AdLog.info("AdHandler_DeeplinkData", "handleDeepLink ", "type = ", getType(), " open deeplink local success. deepLinkUrl=", finalUrl);
                } 
                // 打开深度链接失败
                else {
                    notifyResult(callback, -3);
                    AdLog.info("AdHandler_DeeplinkData", "handleDeepLink ", "type = ", getType(), " fail because jump result is false. deepLinkUrl=", finalUrl);
                }
            } 
            // 如果深度链接URL为空
            else {
                // 通知结果，跳转信息无效
                notifyResult(callback, -1);
                AdLog.info("AdHandler_DeeplinkData", "handleDeepLink ", "type = ", getType(), " open deeplink fail.open homepage. deepLinkUrl=", deeplinkUrl);
            }
        } 
        // 打开深度链接失败，记录异常信息
        catch (Exception e) {
            AdLog.warn("AdHandler_DeeplinkData", "handle() failed, deeplinkUrl=" + deeplinkUrl, e);
        }
    }

    /**
     * Validity rests only on the URL. Missing tokens do not make the handler invalid; they only
     * make executeDeeplink return false, so openLocal is tried.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(deeplinkUrl);
    }

    /**
     * Unlike handleDeeplink, this passes the stored deeplinkUrl without DeeplinkTokenHelper
     * rewriting. It neither tries the local route nor notifies a callback.
     */
    public boolean openDeeplink(AdHost host, AdItemData adItemData, MaterialData materialData, String traceId) {
        return executeDeeplink(host, adItemData, materialData, traceId, deeplinkUrl);
    }
    
    public boolean executeDeeplink(AdHost host, AdItemData adItemData, MaterialData materialData, String traceId, String finalUrl) {
        if ("normal".equals("quickEngine")) {
            return false;
        }
        // A null host gives a null context, which is still passed to the MSP client; packageName
        // is then left out of the map.
        Context context = host != null ? host.getContext() : null;
        String posId = adItemData != null ? adItemData.getPosId() : "";
        String reqId = adItemData != null ? adItemData.getRespId() : "";
        String pkgName = materialData != null ? materialData.getDownloadPkgName() : "";
        boolean result = false;
        // This one map serves first as the MSP request and afterwards as the DpTracker report, so
        // every key added here also lands in the report.
        Map<String,String> extras = new HashMap();
        try {
            if (context != null) {
                extras.put("packageName", context.getPackageName());
            }
            MapUtils.safePutValue(extras, "dpUrl", finalUrl);
            MapUtils.safePutValue(extras, "dpToken", dpToken);
            MapUtils.safePutValue(extras, "tokenInfo", tokenInfo);
            MapUtils.safePutValue(extras, "reqId", reqId);
            MapUtils.safePutValue(extras, "clickTraceId", traceId);
            MapUtils.safePutValue(extras, "includeMobAeDp", String.valueOf(true));
            long startTime = System.currentTimeMillis();
            // tokenInfo wins over dpToken when both are set. After the call requestId is read back
            // from the map; if the call did not add dpRequestId, getValue gives "" and requestId
            // becomes empty.
            if (!TextUtils.isEmpty(tokenInfo)) {
                result = MspClient.getInstance().openDeeplinkByTokenInfo(context, extras);
                requestId = MapUtils.getValue(extras, "dpRequestId");
            } else if (!TextUtils.isEmpty(dpToken)) {
                // Only the dpToken route adds appPackageName and sends the locally generated
                // requestId.
                MapUtils.safePutValue(extras, "appPackageName", pkgName);
                MapUtils.safePutValue(extras, "dpRequestId", requestId);
                result = MspClient.getInstance().openDeeplinkByDpToken(context, extras);
            }
            // If an MSP call throws, these two keys are skipped and the report has no dpResult or
            // costTime. costTime covers only the MSP call; for example, a start at 1000 and an end
            // at 1250 gives "250".
            MapUtils.safePutValue(extras, "dpResult", String.valueOf(result));
            MapUtils.safePutValue(extras, "costTime", String.valueOf(System.currentTimeMillis() - startTime));
        } catch (Throwable th) {
            AdLog.error("AdHandler_DeeplinkData", "executeDeeplink() fail", th);
        }
        // Sent on every call, whether the open succeeded, failed or threw; result stays false
        // unless an MSP call returned true.
        DpTracker.report(host, posId, reqId, extras, adItemData, materialData);
        return result;
    }

    /**
     * The web, app and direct variants run identical logic; getType returns 11, 9 and 5
     * respectively, and that code is what notifyResult puts in HandlerResult.
     */
    public static class DeeplinkWebJump extends JumpHandler {

        public DeeplinkWebJump(AdItemData adItemData, MaterialData materialData, Map<String, String> extras) {
            super(adItemData, materialData, extras);
        }

        @Override
        public int getType() {
            return 11;
        }
    }

    public static class DeeplinkAppJump extends JumpHandler {

        public DeeplinkAppJump(AdItemData adItemData, MaterialData materialData, Map<String, String> extras) {
            super(adItemData, materialData, extras);
        }

        @Override
        public int getType() {
            return 9;
        }
    }

    public static class DeeplinkDirectJump extends JumpHandler {

        public DeeplinkDirectJump(AdItemData adItemData, MaterialData materialData, Map<String, String> extras) {
            super(adItemData, materialData, extras);
        }

        @Override
        public int getType() {
            return 5;
        }
    }
}
