/*
 * Eager singleton that keeps the init context and config in volatile fields, so values set on one
 * thread are seen on others. init can be called again and overwrites both. isInitialized checks
 * only the context, so init with a null context still reads as not initialised. Logging is a
 * separate flag.
 */
package com.ixtavio.mobae.base.impl.core.util;

import android.content.Context;

import com.ixtavio.mobae.base.api.params.InitConfig;

/** Holds what MobAe init was given. */
public final class MobAeConfigManager {
    private static final MobAeConfigManager INSTANCE = new MobAeConfigManager();
    private volatile Context context;
    private volatile InitConfig config;
    private volatile boolean logEnabled;

    private MobAeConfigManager() {
    }

    public static MobAeConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitConfig config) {
        this.config = config;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public InitConfig getConfig() {
        return config;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
