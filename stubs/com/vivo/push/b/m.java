/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.b;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;

/**
 * Extension notification: as it arrives (id, target package, system flag, info, arrive time,
 * seconds the extension service may take) and as the ack back to the core (id, content, times).
 */
public final class m extends com.vivo.push.w {
    private long id;
    private String targetPackage;
    private boolean system;
    private RemoteNotificationInfo info;
    private RemoteNotificationContent content;
    private long arriveTime;
    private long sendTime;
    private int waitSeconds;

    public m() {
        super(2002);
    }

    public m(long id, String targetPackage, boolean system, RemoteNotificationInfo info, long arriveTime, int waitSeconds) {
        this();
        this.id = id;
        this.targetPackage = targetPackage;
        this.system = system;
        this.info = info;
        this.arriveTime = arriveTime;
        this.waitSeconds = waitSeconds;
    }

    public long k() {
        return id;
    }

    public void c(long id) {
        this.id = id;
    }

    public String e() {
        return targetPackage;
    }

    public boolean l() {
        return system;
    }

    public RemoteNotificationInfo f() {
        return info;
    }

    public long g() {
        return arriveTime;
    }

    public void a(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int h() {
        return waitSeconds;
    }

    public RemoteNotificationContent i() {
        return content;
    }

    public void a(RemoteNotificationContent content) {
        this.content = content;
    }

    public long j() {
        return sendTime;
    }

    public void b(long sendTime) {
        this.sendTime = sendTime;
    }
}
