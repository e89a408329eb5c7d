/*
 * Holds the settings for one report request: target URL, headers and extra headers, a retry
 * schedule (flag, count, next time, deadline), an optional expiry, a response-code check, a
 * redirect limit and whether to report failure. Trace fields sit in the nested ExtInfo, which
 * converts to and from JSON text. toJson and fromJson handle the same five fields; preloadFlag and
 * sdkVersion can be set but are not written to JSON. The class is a plain mutable bean with no
 * synchronization, so callers must coordinate shared use. setRetryValidTime is the one setter that
 * changes its input.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;

import java.util.Map;

import org.json.JSONObject;

public class MonitorEntity {
    private int id;
    private String url;//上报地址
    private Map<String, String> headers;
    private boolean needRetry;//上报是否需要重试，默认不需要
    private int retryCount;//上报的重试次数
    private long nextRetryTime;//上报的下次重试时间
    /**
     * setRetryValidTime measures this against System.currentTimeMillis, so it is an epoch time in
     * milliseconds.
     */
    private long retryValidTime;//上报的重试截止时间
    private long expiredTime;//上报过期时间，0则忽略
    private boolean needCheckCode;//是否需要检查响应码
    private int maxRedirectTime = 3;// 最大跳转次数，默认3次
    private Map<String, String> extraHeaders;
    private boolean needReportFailed = false;// 监测失败后是否需要上报监测失败状态
    /**
     * Starts as an empty ExtInfo, but setExtInfo accepts null, so getExtInfo can return null.
     */
    private ExtInfo extInfo = new ExtInfo();//扩展信息
    private boolean fromCache;
    private Map<String, String> monitorType;

    public MonitorEntity() {
    }

    public static class ExtInfo {
        private String bizType;
        private String urlUId;
        private boolean needUploadSendTrackStatus;
        private String eventTraceId;
        private String traceId;
        private String preloadFlag;
        private String sdkVersion;

        public void setPreloadFlag(String preloadFlag) {
            this.preloadFlag = preloadFlag;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setNeedUploadSendTrackStatus(boolean needUploadSendTrackStatus) {
            this.needUploadSendTrackStatus = needUploadSendTrackStatus;
        }

        public String getUrlUId() {
            return urlUId;
        }

        public void setUrlUId(String urlUId) {
            this.urlUId = urlUId;
        }

        public void setEventTraceId(String eventTraceId) {
            this.eventTraceId = eventTraceId;
        }

        public boolean getNeedUploadSendTrackStatus() {
            return needUploadSendTrackStatus;
        }

        public String getEventTraceId() {
            return eventTraceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getTraceId() {
            return traceId;
        }

        /**
         * A null String field is left out of the output, because JSONObject.put with a null value
         * removes the key. For example, an unset traceId produces no "traceId" key at all.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bizType", bizType);
                jsonObject.put("urlUId", urlUId);
                jsonObject.put("needUploadSendTrackStatus", needUploadSendTrackStatus);
                jsonObject.put("eventTraceId", eventTraceId);
                jsonObject.put("traceId", traceId);
            } catch (Exception e) {
                AdLog.warn("ExtInfo", "toJson", e);
            }
            return jsonObject;
        }

        /**
         * Returns an empty string only when building or printing the JSON throws.
         */
        public String toJsonString() {
            try {
                JSONObject jsonObject = toJson();
                if (jsonObject != null) {
                    return jsonObject.toString();
                }
            } catch (Exception e) {
                AdLog.warn("ExtInfo", "toJsonString", e);
            }
            return "";
        }

        /**
         * Null or empty text, or text that is not valid JSON, yields null. optString turns a
         * missing key into "", so a round trip of an ExtInfo whose bizType was null gives bizType
         * "".
         */
        public static ExtInfo fromJson(String extInfoJson) {
            if (TextUtils.isEmpty(extInfoJson)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(extInfoJson);
                ExtInfo extInfo = new ExtInfo();
                extInfo.setBizType(jsonObject.optString("bizType"));
                extInfo.setUrlUId(jsonObject.optString("urlUId"));
                // A missing or non-boolean value falls back to false.
                extInfo.setNeedUploadSendTrackStatus(jsonObject.optBoolean("needUploadSendTrackStatus", false));
                extInfo.setEventTraceId(jsonObject.optString("eventTraceId"));
                extInfo.setTraceId(jsonObject.optString("traceId"));
                return extInfo;
            } catch (Exception e) {
                AdLog.warn("ExtInfo", "createFromJson", e);
            }
            return null;
        }

        @Override
        public String toString() {
            return "ExtInfo{" +
                    "bizType='" + bizType + '\'' +
                    ", urlUId='" + urlUId + '\'' +
                    ", needUploadSendTrackStatus=" + needUploadSendTrackStatus +
                    ", eventTraceId='" + eventTraceId + '\'' +
                    ", traceId='" + traceId + '\'' +
                    '}';
        }
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setMonitorType(Map<String, String> monitorType) {
        this.monitorType = monitorType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNextRetryTime(long nextRetryTime) {
        this.nextRetryTime = nextRetryTime;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public String getUrl() {
        return url;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Caps the deadline at seven days (604,800,000 ms) after the moment of the call. For example,
     * called at time T with T plus 10 days, it stores T plus 7 days; T plus 2 days is stored
     * unchanged.
     */
    public void setRetryValidTime(long retryValidTime) {
        // 截止时间最多为当前时间后7天
        long maxValidTime = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L;
        // Values at or below the cap, including zero or negative ones, are kept as given.
        this.retryValidTime = retryValidTime > maxValidTime ? maxValidTime : retryValidTime;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    public void setNeedCheckCode(boolean needCheckCode) {
        this.needCheckCode = needCheckCode;
    }

    public void setMaxRedirectTime(int maxRedirectTime) {
        this.maxRedirectTime = maxRedirectTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setNeedReportFailed(boolean needReportFailed) {
        this.needReportFailed = needReportFailed;
    }

    public boolean getNeedRetry() {
        return needRetry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getNextRetryTime() {
        return nextRetryTime;
    }

    public long getRetryValidTime() {
        return retryValidTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Zero or any negative value counts as no expiry.
     */
    public boolean hasExpiredTime() {
        return expiredTime > 0;
    }

    public boolean getNeedCheckCode() {
        return needCheckCode;
    }

    public int getMaxRedirectTime() {
        return maxRedirectTime;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public boolean getNeedReportFailed() {
        return needReportFailed;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    /**
     * Leaves out headers, extraHeaders, fromCache and monitorType.
     */
    @Override
    public String toString() {
        return "MonitorEntity{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", expiredTime=" + expiredTime +
                ", needRetry=" + needRetry +
                ", retryValidTime=" + retryValidTime +
                ", nextRetryTime=" + nextRetryTime +
                ", retryCount=" + retryCount +
                ", needCheckCode=" + needCheckCode +
                ", maxRedirectTime=" + maxRedirectTime +
                ", needReportFailed=" + needReportFailed +
                ", extInfo=" + extInfo +
                '}';
    }
}
