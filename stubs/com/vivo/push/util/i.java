/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Worker threads of the push client. */
public final class i {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "vivo-push");
        thread.setDaemon(true);
        return thread;
    });

    private i() {
    }

    public static ExecutorService a() {
        return EXECUTOR;
    }
}
