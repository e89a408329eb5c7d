/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.b.h;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Client side of the push core: its context, arrival reports and the notification allow check. */
public final class n {
    private static final n INSTANCE = new n();
    private final List<String> arrived = new CopyOnWriteArrayList<>();
    private volatile Context context;
    private volatile boolean checkAllowed = true;

    private n() {
    }

    public static n a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context c() {
        return context;
    }

    /** Records that the notification of the command arrived. */
    public void a(h command) {
        arrived.add(command.a);
    }

    public List<String> b() {
        return arrived;
    }

    /** Whether notifications must pass the allow check. */
    public boolean g() {
        return checkAllowed;
    }
}
