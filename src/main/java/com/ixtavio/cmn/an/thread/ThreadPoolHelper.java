/*
 * One static pool of four daemon threads, named cmn-pool-1, cmn-pool-2 and so on, runs both
 * immediate and delayed work for every caller.
 */
package com.ixtavio.cmn.an.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background pool of the SDK (several threads, so a task may wait on another one).
 */
public final class ThreadPoolHelper {
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * The core size stays at four, so extra tasks queue rather than adding threads. Daemon threads
     * never keep the JVM alive on their own.
     */
    private static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(4, r -> {
        Thread thread = new Thread(r, "cmn-pool-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPoolHelper() {
    }

    /**
     * Returns the shared pool itself, so shutting it down stops every later execute and schedule
     * call.
     */
    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        return EXECUTOR.schedule(runnable, delay, unit);
    }
}
