/*
 * Turns a monitoring report result into a flat string map and passes it to the shared event
 * reporter. Both report and reportMonitor call doReport. doReport drops null input, then merges
 * the device fields from buildDeviceParams with the result fields from buildMonitorParams and adds
 * the data type. The monitor fields are added second, so they would win on a key clash. The
 * dataType entry is put last and overrides any earlier value.
 */
package com.ixtavio.mobad.provider.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.device.DeviceBrandTool;
import com.ixtavio.cmn.an.device.DeviceInfoTool;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.biz.monitor.report.ReportEntity;
import com.ixtavio.cmn.event.EventReporter;
import com.ixtavio.cmn.identity.open.OpenIdTool;
import com.ixtavio.cmn.biz.monitor.util.StatCodec;
import com.ixtavio.cmn.util.UserAgentTool;
import com.ixtavio.mobad.core.version.VersionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 监测结果上报：将设备字段与监测上报结果合并，以 dataType {@code lm-monitor-info} 上报。
 */
public final class MonitorResultReporter {

    private static final String TAG = "MonitorResultReporter";

    private static final String DATA_TYPE_LM_MONITOR = "lm-monitor-info";

    /**
     * sdkVersion 取值：优先 VersionName，回退 VersionCode。
     */
    private static String getSdkVersion() {
        // A null or empty version name falls back to the numeric version code, so a code of 123
        // yields "123".
        if (!TextUtils.isEmpty(VersionInfo.getVersionName())) {
            return VersionInfo.getVersionName();
        }
        return String.valueOf(VersionInfo.getVersionCode());
    }

    private static String stringOrEmpty(Object value) {
        // A null value becomes "" rather than "null", so every map value is non-null. Numbers and
        // booleans go through String.valueOf, so true becomes "true".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 构建设备字段；context 为空时返回空 Map。
     */
    private static Map<String, String> buildDeviceParams(Context context) {
        Map<String, String> map = new HashMap<>();
        if (context == null) {
            return map;
        }
        map.put("phBrand", stringOrEmpty(DeviceBrandTool.getBrand(context)));
        map.put("phMaker", stringOrEmpty(DeviceInfoTool.getManufacturer()));
        map.put("ua", stringOrEmpty(UserAgentTool.getUserAgent()));
        map.put("ouId", stringOrEmpty(OpenIdTool.getOuid(context)));
        map.put("duId", stringOrEmpty(OpenIdTool.getDuid(context)));
        // Holds a flag, "1" or "0", that shows whether OpenIdTool reports the ouid as enabled. It
        // does not hold the id itself.
        map.put("ouidStatus", OpenIdTool.isOuidEnabled(context) ? "1" : "0");
        return map;
    }

    /**
     * 构建监测业务字段。
     */
    private static Map<String, String> buildMonitorParams(ReportEntity entity) {
        Map<String, String> map = new HashMap<>();
        map.put("url", stringOrEmpty(entity.getReportUrl()));
        map.put("retCode", stringOrEmpty(entity.getCode()));
        map.put("retMsg", stringOrEmpty(entity.getMsg()));
        map.put("httpCode", stringOrEmpty(entity.getHttpCode()));
        map.put("redirectUrl", stringOrEmpty(entity.getRedirectUrl()));
        map.put("retryCount", stringOrEmpty(entity.getRetryCount()));
        map.put("isNeedRetry", stringOrEmpty(entity.isNeedRetry()));
        map.put("expireTime", stringOrEmpty(entity.getExpireTime()));
        map.put("sdkVersion", getSdkVersion());
        // The extra stat message is encoded with StatCodec before it is stored. A null encoded
        // result is still stored as "".
        map.put("statMsg", stringOrEmpty(StatCodec.encode(entity.getExtStatMsg())));
        map.put("costTime", stringOrEmpty(entity.getCostTime()));
        map.put("urlUid", stringOrEmpty(entity.getUrlUId()));
        map.put("eventTraceId", stringOrEmpty(entity.getEventTraceId()));
        map.put("traceId", stringOrEmpty(entity.getTraceId()));
        return map;
    }

    /**
     * @param context 全局 Context（建议传 Application Context）
     * @param entity 监测上报执行结果实体（ReportEntity）
     */
    public static void report(Context context, ReportEntity entity) {
        doReport(context, entity);
    }

    /**
     * Behaves the same as report.
     */
    public static void reportMonitor(Context context, ReportEntity entity) {
        doReport(context, entity);
    }

    private static void doReport(Context context, ReportEntity entity) {
        if (context == null) {
            AdLog.w(TAG, "report skip, context is null");
            return;
        }
        if (entity == null) {
            AdLog.w(TAG, "report skip, reportEntity is null");
            return;
        }
        // Any Throwable from the device tools, the codec or the event reporter is logged and
        // swallowed, so reporting never throws to the caller.
        try {
            // Uses the application context when there is one, otherwise the context passed in.
            Context appContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            Map<String, String> params = new HashMap<>();
            params.putAll(buildDeviceParams(appContext));
            params.putAll(buildMonitorParams(entity));
            params.put("dataType", DATA_TYPE_LM_MONITOR);
            EventReporter.getInstance().report(appContext, params);
        } catch (Throwable t) {
            AdLog.w(TAG, "report fail", t);
        }
    }
}
