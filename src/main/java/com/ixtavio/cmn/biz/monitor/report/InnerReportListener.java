/*
 * Turns each monitor report outcome into a flat map of string fields and forwards it through
 * InnerOBusReporter. Failures and successes use different event ids under the same event group.
 * ReportManager calls it for every non-null report, whatever the server-control settings. Its
 * getTag returns null, so ReportManager's tag matching never treats it as a business listener.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.biz.monitor.util.ContextHolder;
import com.ixtavio.cmn.biz.monitor.util.StatCodec;

import java.util.HashMap;
import java.util.Map;

public class InnerReportListener extends ReportListener {

    /**
     * Application context taken at construction, or ContextHolder's context when none is given; if
     * both are null, onFailed and onSuccess do nothing.
     */
    private Context appContext;

    public InnerReportListener(Context context) {
        appContext = context != null ? context.getApplicationContext() : ContextHolder.getContext();
    }

    /**
     * Numbers and booleans are stored as their String.valueOf text, so a retry count of 2 becomes
     * "2". The two maps taken from the entity go through StatCodec.encode and are not put in as
     * maps.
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
        params.put("costTime", String.valueOf(reportEntity.getCostTime()));

        //透明化传输的参数
        params.put("statTransparentMap", StatCodec.encode(reportEntity.getReportParams()));

        params.put("urlUid", reportEntity.getUrlUId());
        params.put("bizType", reportEntity.getBizType());
        return params;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void onFailed(ReportEntity reportEntity) {
        AdLog.debug("InnerReportListener", "onFailed:", reportEntity);
        if (appContext == null || reportEntity == null) {
            return;
        }
        Map<String, Object> params = buildParams(reportEntity);
        InnerOBusReporter.getInstance(appContext).track("ca_sdk_technology", "ca_sdk_monitor_inner_failed", params);
    }

    @Override
    public void onSuccess(ReportEntity reportEntity) {
        AdLog.debug("InnerReportListener", "onSuccess:", reportEntity);
        if (appContext == null || reportEntity == null) {
            return;
        }
        Map<String, Object> params = buildParams(reportEntity);
        InnerOBusReporter.getInstance(appContext).track("ca_sdk_technology", "ca_sdk_monitor_inner_suc", params);
    }
}
