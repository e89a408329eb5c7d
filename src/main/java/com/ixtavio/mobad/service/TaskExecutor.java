/*
 * Hands non-null tasks to one shared cached thread pool; null tasks are dropped silently.
 */
package com.ixtavio.mobad.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK work off the calling thread.
 */
public class TaskExecutor {
    /**
     * The cached pool reuses idle threads and starts new ones when all are busy, with no upper
     * bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
