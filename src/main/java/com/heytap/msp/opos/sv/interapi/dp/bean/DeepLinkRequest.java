/*
 * Serializable carrier for a deep link request: the link URL, a token, two request identifiers, a
 * click trace identifier and a map of string statistics values. It holds plain getters and setters
 * with no validation, plus a toString that lists every field.
 */
package com.heytap.msp.opos.sv.interapi.dp.bean;

import java.io.Serializable;
import java.util.Map;

public class DeepLinkRequest implements Serializable {

    private static final long serialVersionUID = -1274465942221502356L;

    private String deepLinkUrl;
    private String tokenInfo;
    private String reqId;
    private String dpRequestId;
    private String clickTraceId;
    /**
     * The setter keeps the caller's map reference and the getter returns that same reference, so
     * later changes to the map show through this request. Serializing the request only works if
     * the map object held here is itself Serializable.
     */
    private Map<String, String> statTransparentInfo;

    public String getClickTraceId() {
        return clickTraceId;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getDpRequestId() {
        return dpRequestId;
    }

    public String getReqId() {
        return reqId;
    }

    public Map<String, String> getStatTransparentInfo() {
        return statTransparentInfo;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public void setClickTraceId(String clickTraceId) {
        this.clickTraceId = clickTraceId;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setDpRequestId(String dpRequestId) {
        this.dpRequestId = dpRequestId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setStatTransparentInfo(Map<String, String> statTransparentInfo) {
        this.statTransparentInfo = statTransparentInfo;
    }

    public void setTokenInfo(String tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    @Override
    public String toString() {
        // statTransparentInfo is printed through the map's own toString, and a null map prints as
        // null.
        return "DeepLinkRequest{" +
                "deepLinkUrl='" + deepLinkUrl + '\'' +
                ", tokenInfo='" + tokenInfo + '\'' +
                ", reqId='" + reqId + '\'' +
                ", dpRequestId='" + dpRequestId + '\'' +
                ", clickTraceId='" + clickTraceId + '\'' +
                ", statTransparentInfo=" + statTransparentInfo +
                '}';
    }
}
