/*
 * Dispatches an arriving extension notification. Once the checks pass, it runs one task at once on
 * an executor and schedules a second after a delay, both given the command and its notification
 * info. Checks after the null guard end the task with a distinct code through super.a.
 */
package com.vivo.push.h;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.restructure.a_2;
import com.vivo.push.sdk.IPushExtensionService;

import java.util.concurrent.atomic.AtomicBoolean;

public final class p extends ai {
    AtomicBoolean e = new AtomicBoolean(false);
    IPushExtensionService c;
    /**
     * Stays -1 until the delayed task is scheduled.
     */
    int d = -1;

    public p(com.vivo.push.w pushCommand) {
        super(pushCommand);
    }

    public final void a(IPushExtensionService iPushExtensionService) {
        this.c = iPushExtensionService;
    }

    @Override
    protected final void a(com.vivo.push.w pushCommand) {
        if (pushCommand == null) {
            com.vivo.push.util.w.a("OnExtensionNotificationArriveTask", "pushCommand is null");
            return;
        }
        com.vivo.push.b.m command = (com.vivo.push.b.m) pushCommand;
        // With no service set through the setter, the task ends with 2814 before anything is sent.
        if (this.c == null) {
            com.vivo.push.util.w.a("OnExtensionNotificationArriveTask", "mPushExtensionCallback is null");
            super.a(2814);
            return;
        }
        com.vivo.push.b.h idCommand = new com.vivo.push.b.h(String.valueOf(command.k()));
        com.vivo.push.n.a().a(idCommand);
        // The filter applies only while this returns true, and a rejected command ends with 1021.
        if (com.vivo.push.n.a().g()) {
            boolean isAllowed = a(com.vivo.push.util.ak.c(this.a_4), command.e(), command.l());
            if (!isAllowed) {
                super.a(1021);
                return;
            }
        }
        RemoteNotificationInfo notificationInfo = command.f();
        if (notificationInfo == null) {
            super.a(2815);
            return;
        }
        com.vivo.push.util.i.a().execute(new q(this, command, notificationInfo));
        // The delay is one second short of command.h() seconds: h() = 5 gives (5 - 1) * 1000 =
        // 4000 ms.
        this.d = com.vivo.push.util.f.a().a(new s(this, command, notificationInfo), (command.h() - 1) * 1000L);
        com.vivo.push.util.w.c("OnExtensionNotificationArriveTask", "dispatch to service:" + command.k() + " arriveTime" + command.g() + " taskId:" + this.d);
    }

    // Sends the acknowledgement to the core only once per task.
    static void access$8400(p task, com.vivo.push.b.m command, RemoteNotificationContent content) {
        // The atomic compareAndSet lets exactly one caller send the ack, even when callers race;
        // later calls only log.
        if (!task.e.compareAndSet(false, true)) {
            com.vivo.push.util.w.c("OnExtensionNotificationArriveTask", "already ack to core");
            return;
        }
        com.vivo.push.b.m ackCommand = new com.vivo.push.b.m();
        ackCommand.a(content);
        ackCommand.c(command.k());
        ackCommand.a(command.g());
        ackCommand.b(System.currentTimeMillis());
        String target = a_2.a().e().m();
        com.vivo.push.a.a.a(task.a_4, target, ackCommand);
    }
}
