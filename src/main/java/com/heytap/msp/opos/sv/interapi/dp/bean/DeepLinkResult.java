/*
 * Immutable, serializable answer of the deep link call; toString renders it as
 * DeepLinkResult{code=0, msg='ok'}. Its serialVersionUID differs from AppHomePageResult's and must
 * match on both sides of the bridge.
 */
package com.heytap.msp.opos.sv.interapi.dp.bean;

import java.io.Serializable;

/** Kit answer: code 0 = done, else an error code with a message. */
public class DeepLinkResult implements Serializable {
    private static final long serialVersionUID = 2L;

    private final int code;
    private final String msg;

    public DeepLinkResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "DeepLinkResult{code=" + code + ", msg='" + msg + "'}";
    }
}
