/*
 * Carries the outcome of opening a deep link as plain fields that are set one by one and read back
 * through getters, with no checks. The outer code and message sit beside the kit's own code and
 * message and a request id. toString joins all five for logs and quotes the strings, so a null
 * field shows as 'null'.
 */
package com.ixtavio.mobae.dp.api.params;

/** Plain mutable holder of a deep link outcome and the kit's own code and message. */
public class OpenDpResult {
    private int code;
    private String msg;
    private int kitCode;
    private String kitMsg;
    private String dpRequestId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getKitCode() {
        return kitCode;
    }

    public void setKitCode(int kitCode) {
        this.kitCode = kitCode;
    }

    public String getKitMsg() {
        return kitMsg;
    }

    public void setKitMsg(String kitMsg) {
        this.kitMsg = kitMsg;
    }

    public String getDpRequestId() {
        return dpRequestId;
    }

    public void setDpRequestId(String dpRequestId) {
        this.dpRequestId = dpRequestId;
    }

    @Override
    public String toString() {
        return "OpenDpResult{code=" + code + ", msg='" + msg + "', kitCode=" + kitCode + ", kitMsg='" + kitMsg
                + "', dpRequestId='" + dpRequestId + "'}";
    }
}
