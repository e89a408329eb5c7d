/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.h;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.util.f;

/** Lets the extension service shape the notification, then acks it (the fallback is cancelled). */
final class q implements Runnable {
    final p a;
    final com.vivo.push.b.m b;
    final RemoteNotificationInfo c;

    q(p task, com.vivo.push.b.m command, RemoteNotificationInfo info) {
        this.a = task;
        this.b = command;
        this.c = info;
    }

    @Override
    public void run() {
        RemoteNotificationContent content = a.c.onNotificationArrived(a.a_4, c);
        f.a().a(a.d);
        p.access$8400(a, b, content != null ? content : c.getContent());
    }
}
