/*
 * Creates the single MonitorManagerImpl when this class loads and hands that same instance to
 * every caller.
 */
package com.ixtavio.cmn.biz.monitor;

import com.ixtavio.cmn.biz.monitor.manager.MonitorManagerImpl;

/** Holds the process-wide monitor manager. */
public final class MonitorManager {
    private static final MonitorManagerImpl INSTANCE = new MonitorManagerImpl();

    private MonitorManager() {
    }

    public static MonitorManagerImpl getInstance() {
        return INSTANCE;
    }
}
