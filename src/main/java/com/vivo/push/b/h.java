package com.vivo.push.b;

/** Tells the core that the notification with this id reached the client. */
public final class h extends com.vivo.push.w {
    public final String a;

    public h(String notificationId) {
        super(2001);
        this.a = notificationId;
    }
}
