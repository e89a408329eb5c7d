/*
 * Mutable result holder: a success flag plus a code and a message, all set at construction but
 * changeable later.
 */
package com.ixtavio.mobad.common.api.data;

/**
 * Outcome of a call to the system ad service.
 */
public class CommonResultData {
    public boolean success;
    public int code;
    public String msg;

    public CommonResultData(boolean success, int code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }
}
