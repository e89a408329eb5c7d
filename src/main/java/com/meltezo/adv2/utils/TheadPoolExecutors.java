/*
 * Singleton that hands out one single-threaded executor for disk work.
 */
package com.meltezo.adv2.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TheadPoolExecutors {
    private static final TheadPoolExecutors INSTANCE = new TheadPoolExecutors();
    /**
     * A single thread, so disk tasks run one after another in submission order and never overlap.
     */
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();

    public static TheadPoolExecutors getInstance() {
        return INSTANCE;
    }

    public ExecutorService diskIO() {
        return diskIO;
    }
}
