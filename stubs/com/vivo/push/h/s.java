/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.h;

import com.vivo.push.model.RemoteNotificationInfo;

/** Fallback when the extension service takes too long: acks the notification as it came. */
final class s implements Runnable {
    final p a;
    final com.vivo.push.b.m b;
    final RemoteNotificationInfo c;

    s(p task, com.vivo.push.b.m command, RemoteNotificationInfo info) {
        this.a = task;
        this.b = command;
        this.c = info;
    }

    @Override
    public void run() {
        p.access$8400(a, b, c.getContent());
    }
}
