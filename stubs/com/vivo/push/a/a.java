/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.b.m;

/** Sends a command to the push core app as a broadcast limited to its package. */
public final class a {
    public static final String ACTION_CORE = "com.vivo.pushservice.action.RECEIVE";

    private a() {
    }

    public static void a(Context context, String targetPackage, m command) {
        Intent intent = new Intent(ACTION_CORE).setPackage(targetPackage)
                .putExtra("command", command.b())
                .putExtra("id", command.k())
                .putExtra("arriveTime", command.g())
                .putExtra("sendTime", command.j());
        if (command.i() != null) {
            intent.putExtra("title", command.i().getTitle()).putExtra("body", command.i().getBody());
        }
        context.sendBroadcast(intent);
    }
}
