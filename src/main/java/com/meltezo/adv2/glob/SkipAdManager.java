/*
 * A singleton whose four skip-rule fields init replaces together while holding the instance lock.
 * Before init they are false, zero, null and zero.
 */
package com.meltezo.adv2.glob;

/**
 * Rule for skipping exposures, as sent by the server.
 */
public class SkipAdManager {
    private static final SkipAdManager INSTANCE = new SkipAdManager();
    private boolean ruleEnable;
    private int skipCount;
    private String skipPlatforms;
    private int skipEcpm;

    public static SkipAdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(boolean ruleEnable, int skipCount, String skipPlatforms, int skipEcpm) {
        this.ruleEnable = ruleEnable;
        this.skipCount = skipCount;
        this.skipPlatforms = skipPlatforms;
        this.skipEcpm = skipEcpm;
    }
}
