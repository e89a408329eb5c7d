package com.vivo.push.model;

/** An arrived notification: its id and content. */
public class RemoteNotificationInfo {
    private final long id;
    private final RemoteNotificationContent content;

    public RemoteNotificationInfo(long id, RemoteNotificationContent content) {
        this.id = id;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public RemoteNotificationContent getContent() {
        return content;
    }
}
