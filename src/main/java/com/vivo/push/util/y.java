package com.vivo.push.util;

/** Version of this push client, sent with each request. */
public final class y {
    public static final String CLIENT_VERSION = "1.0.0";

    private y() {
    }

    public static String a() {
        return CLIENT_VERSION;
    }
}
