/*
 * Immutable bundle of the context, module name, logcat level, file level and mode. Its constructor
 * is package-private, so instances are created within this package, by LogInitParamsBuilder. AdLog
 * reads only the module and the logcat level.
 */
package com.ixtavio.cmn.an.log.init.params;

import android.content.Context;

/**
 * Settings handed to {@code AdLog.init}, made by {@link LogInitParamsBuilder}.
 */
public final class LogInitParams {
    private final Context context;
    private final String module;
    private final int logLevel;
    private final int fileLogLevel;
    private final int logMode;

    LogInitParams(Context context, String module, int logLevel, int fileLogLevel, int logMode) {
        this.context = context;
        this.module = module;
        this.logLevel = logLevel;
        this.fileLogLevel = fileLogLevel;
        this.logMode = logMode;
    }

    public Context getContext() {
        return context;
    }

    public String getModule() {
        return module;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getFileLogLevel() {
        return fileLogLevel;
    }

    public int getLogMode() {
        return logMode;
    }
}
