/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;

/** The app's hook on an arriving extension notification: the content to show (null = unchanged). */
public interface IPushExtensionService {
    RemoteNotificationContent onNotificationArrived(Context context, RemoteNotificationInfo info);
}
