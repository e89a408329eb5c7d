/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.h;

import android.content.Context;

import com.vivo.push.n;
import com.vivo.push.util.w;

/** A task that handles one command from the core with the client context; it may report a code. */
public abstract class ai implements Runnable {
    protected final Context a_4;
    private final com.vivo.push.w command;
    private volatile int code = -1;

    protected ai(com.vivo.push.w command) {
        this.command = command;
        this.a_4 = n.a().c();
    }

    @Override
    public final void run() {
        a(command);
    }

    protected abstract void a(com.vivo.push.w command);

    /** Reports why the task stopped. */
    protected void a(int code) {
        this.code = code;
        w.c("PushTask", "report code " + code);
    }

    /** The reported code, -1 if none. */
    public final int c() {
        return code;
    }

    /** A notification may show when it is a system one or is meant for this client package. */
    protected boolean a(String clientPackage, String targetPackage, boolean system) {
        return system || (clientPackage != null && clientPackage.equals(targetPackage));
    }
}
