/*
 * Serializable holder for an app home page request: trace, request and click identifiers, a token,
 * the target package name and an open type. It holds plain getters and setters with no checks, two
 * getters read the same token field, and toString prints every field.
 */
package com.heytap.msp.opos.sv.interapi.ahp.bean;

import java.io.Serializable;

public class AppHomePageRequest implements Serializable {

    private static final long serialVersionUID = 1234567890123456789L;

    /**
     * openType is an int field, so it starts at 0; a request whose type is never set reads as
     * OPEN_TYPE_NORMAL.
     */
    public static final int OPEN_TYPE_NORMAL = 0;

    public static final int OPEN_TYPE_DESKTOP= 1;

    private String traceId;

    private String ahpToken;

    private String sdkReqId;

    private String pkgName;

    private String ahpReqId;

    private String clickTraceId;

    /**
     * Nothing compares this to the two constants; setOpenType stores any int as given.
     */
    private int openType;

    public String getAhpReqId() {
        return ahpReqId;
    }

    public String getAhpToken() {
        return ahpToken;
    }

    public String getClickTraceId() {
        return clickTraceId;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSdkReqId() {
        return sdkReqId;
    }

    /**
     * Returns the same field as getAhpToken, so setAhpToken changes both results.
     */
    public String getTokenInfo() {
        return ahpToken;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAhpReqId(String ahpReqId) {
        this.ahpReqId = ahpReqId;
    }

    public void setAhpToken(String ahpToken) {
        this.ahpToken = ahpToken;
    }

    public void setClickTraceId(String clickTraceId) {
        this.clickTraceId = clickTraceId;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSdkReqId(String sdkReqId) {
        this.sdkReqId = sdkReqId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        // An unset String field prints as null inside the quotes, for example traceId='null',
        // while openType prints without quotes.
        return "AppHomePageRequest{" +
                "traceId='" + traceId + '\'' +
                ", ahpToken='" + ahpToken + '\'' +
                ", sdkReqId='" + sdkReqId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", ahpReqId='" + ahpReqId + '\'' +
                ", clickTraceId='" + clickTraceId + '\'' +
                ", openType=" + openType +
                '}';
    }
}
