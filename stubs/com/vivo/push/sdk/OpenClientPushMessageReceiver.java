/*
 * Stand-in for the vivo push SDK (a push service, not part of this build): only the members this
 * app calls.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.b.m;
import com.vivo.push.h.p;
import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.n;

/**
 * Receives what the push service sends to the app and hands it on: the intent's "command" extra
 * says what it carries (this stand-in's numbers). A new regId ("regId") and a notification click
 * ("skipType", "skipContent") reach their callbacks; an arriving notification ("id", "package",
 * "system", "title", "body", "arriveTime", "waitSeconds") runs the arrival task com.vivo.push.h.p
 * with this receiver as the extension service, which leaves the notification as it came.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver implements IPushExtensionService {
    public static final int COMMAND_REG_ID = 1;
    public static final int COMMAND_NOTIFICATION_CLICKED = 2;
    public static final int COMMAND_NOTIFICATION_ARRIVED = 2002;

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("command", 0)) {
            case COMMAND_REG_ID:
                onReceiveRegId(context, intent.getStringExtra("regId"));
                break;
            case COMMAND_NOTIFICATION_CLICKED:
                UPSNotificationMessage message = new UPSNotificationMessage();
                message.setSkipType(intent.getIntExtra("skipType", 0));
                message.setSkipContent(intent.getStringExtra("skipContent"));
                onNotificationMessageClicked(context, message);
                break;
            case COMMAND_NOTIFICATION_ARRIVED:
                n.a().a(context);
                long id = intent.getLongExtra("id", 0);
                RemoteNotificationInfo info = new RemoteNotificationInfo(id,
                        new RemoteNotificationContent(intent.getStringExtra("title"), intent.getStringExtra("body")));
                p task = new p(new m(id, intent.getStringExtra("package"), intent.getBooleanExtra("system", false),
                        info, intent.getLongExtra("arriveTime", 0), intent.getIntExtra("waitSeconds", 0)));
                task.a(this);
                task.run();
                break;
        }
    }

    @Override
    public RemoteNotificationContent onNotificationArrived(Context context, RemoteNotificationInfo info) {
        return null;
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
