/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.b;

/** Tells the core that the notification with this id reached the client. */
public final class h extends com.vivo.push.w {
    public final String a;

    public h(String notificationId) {
        super(2001);
        this.a = notificationId;
    }
}
