/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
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
