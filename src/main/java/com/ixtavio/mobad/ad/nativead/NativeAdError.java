/*
 * Immutable pair of an error code and its message, passed on render failure.
 */
package com.ixtavio.mobad.ad.nativead;

public class NativeAdError {
    public final int code;
    public final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
