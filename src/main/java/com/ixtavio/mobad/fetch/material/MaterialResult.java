/*
 * Mutable code and message pair filled in by setters; code is 0 and msg is null until they are
 * set.
 */
package com.ixtavio.mobad.fetch.material;

/**
 * Result code and message of a material fetch.
 */
public class MaterialResult {
    private int code;
    private String msg;

    public MaterialResult() {
    }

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
}
