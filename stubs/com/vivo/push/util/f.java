/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Delayed tasks by id. */
public final class f {
    private static final f INSTANCE = new f();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "vivo-push-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    private f() {
    }

    public static f a() {
        return INSTANCE;
    }

    /** Runs the task after the delay (ms); returns its id. */
    public int a(Runnable task, long delayMs) {
        int id = ids.incrementAndGet();
        tasks.put(id, scheduler.schedule(() -> {
            tasks.remove(id);
            task.run();
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS));
        return id;
    }

    /** Cancels the task with this id if it has not run. */
    public void a(int id) {
        ScheduledFuture<?> future = tasks.remove(id);
        if (future != null) {
            future.cancel(false);
        }
    }
}
