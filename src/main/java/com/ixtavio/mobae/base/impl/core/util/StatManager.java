/*
 * Calls MonitorManager init every time with the stored context. It should run after
 * MobAeConfigManager.init has set that context; before then it passes null.
 */
package com.ixtavio.mobae.base.impl.core.util;

import com.ixtavio.cmn.biz.monitor.MonitorManager;

/** Makes sure the SDK's monitor reporting is set up (with the MobAe context) before a kit call. */
public final class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    private StatManager() {
    }

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void ensureInitialized() {
        MonitorManager.getInstance().init(MobAeConfigManager.getInstance().getContext());
    }
}
