/*
 * Mutable holder for one report attempt: target URL, result code and message, HTTP status, retry
 * state, expiry, redirect target, timing, ids and extra parameter maps. It has no logic beyond
 * getters, setters and toString, so it only carries data between the code that sends a report and
 * the ReportListener callbacks that receive it. It has no synchronization, so sharing one instance
 * across threads needs outside locking.
 */
package com.ixtavio.cmn.biz.monitor.report;

import java.util.Map;

/**
 * 上报辅助实体
 */
public class ReportEntity {
    private int code = 0;
    private String msg = "";
    private String reportUrl = "";
    /**
     * Starts at -1, outside the range of HTTP status codes, so a status that was never set can be
     * told apart from a real one.
     */
    private int httpCode = -1;
    private int retryCount = 0;
    /**
     * The field keeps the "is" prefix; its accessors are isNeedRetry() and setNeedRetry().
     */
    private boolean isNeedRetry = false;
    private long expireTime = 0;

    private String redirectUrl = "";

    /**
     * Unlike the string fields above, which start empty, these maps and the ids below start null,
     * and their getters return null until a setter runs.
     */
    private Map<String, String> extStatMsg;

    private long costTime = 0;
    private String bizType;

    private String urlUId;

    private String eventTraceId;

    private String traceId;

    private Map<String, String> reportParams;

    private Map<String, String> monitorType;

    private String preloadFlag;

    /**
     * monitorType and preloadFlag have setters only in this class, and toString leaves them out.
     */
    public void setMonitorType(Map<String, String> monitorType) {
        this.monitorType = monitorType;
    }

    public void setPreloadFlag(String preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isNeedRetry() {
        return isNeedRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        isNeedRetry = needRetry;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Returns the stored map reference, not a copy, so a caller's changes to it show in this
     * entity.
     */
    public Map<String, String> getExtStatMsg() {
        return extStatMsg;
    }

    public void setExtStatMsg(Map<String, String> extStatMsg) {
        this.extStatMsg = extStatMsg;
    }

    public Map<String, String> getReportParams() {
        return reportParams;
    }

    /**
     * Also left out of toString.
     */
    public void setReportParams(Map<String, String> reportParams) {
        this.reportParams = reportParams;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getUrlUId() {
        return urlUId;
    }

    public void setUrlUId(String urlUId) {
        this.urlUId = urlUId;
    }

    public String getEventTraceId() {
        return eventTraceId;
    }

    public void setEventTraceId(String eventTraceId) {
        this.eventTraceId = eventTraceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        // String concatenation prints any unset map or id as "null".
        return "ReportEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                ", httpCode=" + httpCode +
                ", retryCount=" + retryCount +
                ", isNeedRetry=" + isNeedRetry +
                ", expireTime=" + expireTime +
                ", redirectUrl=" + redirectUrl +
                ", extStatMsg=" + extStatMsg +
                ", costTime=" + costTime +
                ", bizType=" + bizType +
                ", urlUId=" + urlUId +
                ", eventTraceId=" + eventTraceId +
                ", traceId=" + traceId +
                '}' ;
    }
}
