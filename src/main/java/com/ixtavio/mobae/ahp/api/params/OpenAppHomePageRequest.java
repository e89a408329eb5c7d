/*
 * Immutable request describing which app home page to open. The nested Builder collects values
 * through chained setters, and build() copies them once into the final fields of a new request.
 * Strings never set stay null, and an unset openType stays 0.
 */
package com.ixtavio.mobae.ahp.api.params;

public class OpenAppHomePageRequest {
  public final String traceId;
  public final String ahpToken;
  public final String sdkReqId;
  public final String pkgName;
  public final String clickTraceId;
  public final int openType;

  /**
   * Private, so requests are only made through Builder.build(). Each value is copied at that
   * moment, so later setter calls on the same builder do not change this request.
   */
  private OpenAppHomePageRequest(Builder builder) {
    this.traceId = builder.traceId;
    this.ahpToken = builder.ahpToken;
    this.sdkReqId = builder.sdkReqId;
    this.pkgName = builder.pkgName;
    this.clickTraceId = builder.clickTraceId;
    this.openType = builder.openType;
  }

  @Override
  public String toString() {
    return "OpenAppHomePageRequest{" +
            "traceId='" + traceId + '\'' +
            ", ahpToken='" + ahpToken + '\'' +
            ", sdkReqId='" + sdkReqId + '\'' +
            ", pkgName='" + pkgName + '\'' +
            ", clickTraceId='" + clickTraceId + '\'' +
            ", openType=" + openType +
            '}';
  }

  /**
   * Mutable and reusable: every setter returns the same builder so calls chain, and build() can be
   * called again to produce a separate request from the current values.
   */
  public static class Builder {
    private String traceId;
    private String ahpToken;
    private String sdkReqId;
    private String pkgName;
    private String clickTraceId;
    private int openType;

    public Builder(){
    }

    public Builder setTraceId(String traceId) {
      this.traceId = traceId;
      return this;
    }

    public Builder setAhpToken(String ahpToken) {
      this.ahpToken = ahpToken;
      return this;
    }

    public Builder setSdkReqId(String sdkReqId) {
      this.sdkReqId = sdkReqId;
      return this;
    }

    public Builder setPkgName(String pkgName) {
      this.pkgName = pkgName;
      return this;
    }

    public Builder setClickTraceId(String clickTraceId) {
      this.clickTraceId = clickTraceId;
      return this;
    }

    public Builder setOpenType(int openType) {
      this.openType = openType;
      return this;
    }

    public OpenAppHomePageRequest build() {
      return new OpenAppHomePageRequest(this);
    }
  }
}
