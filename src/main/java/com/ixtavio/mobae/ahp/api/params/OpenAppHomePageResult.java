/*
 * Mutable holder for the outcome of a home-page open, with a numeric code, a message and a request
 * id. Fields are set and read through plain accessors, and toString prints all three for logging.
 */
package com.ixtavio.mobae.ahp.api.params;

public class OpenAppHomePageResult {
  private int code;
  private String msg;
  private String ahpReqId;

  public String getAhpReqId() {
    return ahpReqId;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public void setAhpReqId(String ahpReqId) {
    this.ahpReqId = ahpReqId;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  @Override
  public String toString() {
    return "OpenAppHomePageResult{" +
      "code=" + code +
      ", msg='" + msg + '\'' +
      ", ahpReqId='" + ahpReqId + '\'' +
      '}';
  }
}
