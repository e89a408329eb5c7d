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
