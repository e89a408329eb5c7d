/*
 * Forwards monitor report outcomes to ServerControlOBusReporter as a flat map of string fields.
 * ReportManager calls it only when server control is requested and the report's params do not set
 * bizStatReportType to "1". Failures and successes go out under the same event group and the same
 * event id. Only the fields in the map, such as retCode and httpCode, differ between them.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.biz.monitor.util.ContextHolder;
import com.ixtavio.cmn.biz.monitor.util.StatCodec;

import java.util.HashMap;
import java.util.Map;

public class ServerControlReportListener extends ReportListener {
    /**
     * Application context from the constructor, or ContextHolder's when the argument is null; if
     * both are null, both callbacks do nothing.
     */
    private Context appContext;

    public ServerControlReportListener(Context context) {
        appContext = context != null ? context.getApplicationContext() : ContextHolder.getContext();
    }

    /**
     * A null tag means ReportManager's tag matching never treats this listener as a business
     * listener.
     */
    @Override
    public String getTag() {
        return null;
    }

    /**
     * Carries the same fields as InnerReportListener's map except the encoded report params, and
     * adds eventTraceId and traceId. Numbers and booleans are stored as their String.valueOf text.
     */
    private Map<String, Object> buildParams(ReportEntity reportEntity) {
        Map<String, Object> params = new HashMap<>();
        params.put("retCode", String.valueOf(reportEntity.getCode()));
        params.put("retMsg", reportEntity.getMsg());
        params.put("url", reportEntity.getReportUrl());
        params.put("redirectUrl", reportEntity.getRedirectUrl());
        params.put("retryCount", String.valueOf(reportEntity.getRetryCount()));
        params.put("isNeedRetry", String.valueOf(reportEntity.isNeedRetry()));
        params.put("httpCode", String.valueOf(reportEntity.getHttpCode()));
        params.put("expireTime", String.valueOf(reportEntity.getExpireTime()));
        params.put("statMsg", StatCodec.encode(reportEntity.getExtStatMsg()));
        params.put("sdkVersion", "3.4.1");
        params.put("urlUid", reportEntity.getUrlUId());
        params.put("bizType", reportEntity.getBizType());
        params.put("eventTraceId", reportEntity.getEventTraceId());
        params.put("traceId", reportEntity.getTraceId());

        params.put("costTime", String.valueOf(reportEntity.getCostTime()));

        return params;
    }

    @Override
    public void onFailed(ReportEntity reportEntity) {
        //上报失败
        AdLog.debug("ServerControlReportListener", "onFailed:", reportEntity);
        if (appContext == null || reportEntity == null) {
            return;
        }
        Map<String, Object> params = buildParams(reportEntity);
        ServerControlOBusReporter.getInstance(appContext).track("ad_event", "ad_monitor_info", params);
    }

    @Override
    public void onSuccess(ReportEntity reportEntity) {
        //上报成功
        AdLog.debug("ServerControlReportListener", "onSuccess:", reportEntity);
        if (appContext == null || reportEntity == null) {
            return;
        }
        Map<String, Object> params = buildParams(reportEntity);
        ServerControlOBusReporter.getInstance(appContext).track("ad_event", "ad_monitor_info", params);
    }
}
