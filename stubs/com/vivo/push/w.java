/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push;

/** A command between the push core and this client. */
public abstract class w {
    private final int type;

    protected w(int type) {
        this.type = type;
    }

    public final int b() {
        return type;
    }
}
