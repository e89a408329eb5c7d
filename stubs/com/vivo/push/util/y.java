/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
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
