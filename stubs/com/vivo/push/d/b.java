/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.d;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/** Push switch: checks the client, then asks the core to turn push on; returns after the answer. */
public final class b {
    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    public void a(Context context, IPushActionListener listener) {
        new c(this, context, listener).run();
    }

    public void a(Context context, IPushActionListener listener, long extra) {
        new e(this, context, listener, extra).run();
    }

    /** 0 when the client may ask the core, else why not. */
    static int access$6600(Context context) {
        return PushClient.getInstance(context).getClientState();
    }

    /** Whether the privacy statement was agreed. */
    static boolean access$7600(Context context) {
        return PushClient.getInstance(context).isPrivacyAgreed();
    }
}
