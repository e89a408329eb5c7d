/*
 * Request built from a Builder with a deep link url, request id, token info, click trace id and a
 * stat map. Fields are final and set once, but the map is kept as passed, not copied, so later
 * changes to the caller's map show through. Any field is null if its setter was never called, and
 * build does no checks.
 */
package com.ixtavio.mobae.dp.api.params;

import java.util.Map;

/** Immutable once built. */
public class OpenDpRequest {
    public final String deepLinkUrl;
    public final String reqId;
    public final String tokenInfo;
    public final String clickTraceId;
    public final Map<String, String> statTransparentInfo;

    private OpenDpRequest(Builder builder) {
        deepLinkUrl = builder.deepLinkUrl;
        reqId = builder.reqId;
        tokenInfo = builder.tokenInfo;
        clickTraceId = builder.clickTraceId;
        statTransparentInfo = builder.statTransparentInfo;
    }

    @Override
    public String toString() {
        // Prints every field on one line, including tokenInfo; null fields print as null.
        return "OpenDpRequest{deepLinkUrl='" + deepLinkUrl + "', reqId='" + reqId + "', tokenInfo='" + tokenInfo
                + "', clickTraceId='" + clickTraceId + "', statTransparentInfo=" + statTransparentInfo + '}';
    }

    /**
     * Setters return the builder so calls chain; calling a setter twice keeps the last value.
     */
    public static class Builder {
        private String deepLinkUrl;
        private String reqId;
        private String tokenInfo;
        private String clickTraceId;
        private Map<String, String> statTransparentInfo;

        public Builder setDeepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
            return this;
        }

        public Builder setReqId(String reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder setTokenInfo(String tokenInfo) {
            this.tokenInfo = tokenInfo;
            return this;
        }

        public Builder setClickTraceId(String clickTraceId) {
            this.clickTraceId = clickTraceId;
            return this;
        }

        public Builder setStatTransparentInfo(Map<String, String> statTransparentInfo) {
            this.statTransparentInfo = statTransparentInfo;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public OpenDpRequest build() {
            return new OpenDpRequest(this);
        }
    }
}
