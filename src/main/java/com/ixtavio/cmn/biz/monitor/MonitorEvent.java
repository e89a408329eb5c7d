/*
 * Carries the settings of one monitor URL, filled through Builder and read through plain getters.
 * At build time each builder field is copied into a final field of the event. The maps are shared
 * by reference, not copied, so any later change the caller makes to a map shows through the event.
 * A field that was never set stays null, expireTime stays 0 and asyncNet stays false.
 */
package com.ixtavio.cmn.biz.monitor;

import java.util.Map;

/**
 * What a caller tells about one monitor URL: inner params ("needRetry", "retryExpiredTime" epoch ms
 * as text), link expiry (epoch ms, 0 = none), custom params (macro values and report params),
 * monitor type, preload flag, async-net flag, report type and SDK version.
 */
public class MonitorEvent {
    /**
     * Holds the caller's map instance as given; it is null when the builder never set it.
     */
    private final Map<String, String> innerParams;
    /**
     * Epoch milliseconds. The builder default of 0 means the link never expires.
     */
    private final long expireTime;
    private final Map<String, String> customParams;
    private final Map<String, String> monitorType;
    private final String preloadFlag;
    /**
     * False unless setAsyncNet(true) was called.
     */
    private final boolean asyncNet;
    private final String reportType;
    private final String sdkVersion;

    private MonitorEvent(Builder b) {
        innerParams = b.innerParams;
        expireTime = b.expireTime;
        customParams = b.customParams;
        monitorType = b.monitorType;
        preloadFlag = b.preloadFlag;
        asyncNet = b.asyncNet;
        reportType = b.reportType;
        sdkVersion = b.sdkVersion;
    }

    public Map<String, String> getInnerParams() {
        return innerParams;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public Map<String, String> getMonitorType() {
        return monitorType;
    }

    public String getPreloadFlag() {
        return preloadFlag;
    }

    public boolean isAsyncNet() {
        return asyncNet;
    }

    public String getReportType() {
        return reportType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String toString() {
        // Prints every map in full, custom params included, so logged text carries all the macro
        // values.
        return "MonitorEvent{innerParams=" + innerParams + ", expireTime=" + expireTime + ", customParams=" + customParams
                + ", monitorType=" + monitorType + ", preloadFlag=" + preloadFlag + ", asyncNet=" + asyncNet
                + ", reportType=" + reportType + ", sdkVersion=" + sdkVersion + '}';
    }

    /**
     * Each build makes a new event from the builder's current values. Building twice gives two
     * events that share the same map instances, and setters called after a build do not change
     * events already built.
     */
    public static class Builder {
        private Map<String, String> innerParams;
        /**
         * Stays 0, meaning no expiry, unless setExpireTime is called.
         */
        private long expireTime;
        private Map<String, String> customParams;
        private Map<String, String> monitorType;
        private String preloadFlag;
        private boolean asyncNet;
        private String reportType;
        private String sdkVersion;

        public Builder setInnerParams(Map<String, String> innerParams) {
            this.innerParams = innerParams;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setCustomParams(Map<String, String> customParams) {
            this.customParams = customParams;
            return this;
        }

        public Builder setMonitorType(Map<String, String> monitorType) {
            this.monitorType = monitorType;
            return this;
        }

        public Builder setPreloadFlag(String preloadFlag) {
            this.preloadFlag = preloadFlag;
            return this;
        }

        public Builder setAsyncNet(boolean asyncNet) {
            this.asyncNet = asyncNet;
            return this;
        }

        public Builder setReportType(String reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public MonitorEvent build() {
            return new MonitorEvent(this);
        }
    }
}
