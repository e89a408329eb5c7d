/*
 * Collects log settings through chained setters and builds LogInitParams. When not set, the levels
 * default to Log.INFO, the module to null and the mode to 0. Each build makes a new object from
 * the current values, so one builder can yield several params.
 */
package com.ixtavio.cmn.an.log.init.params;

import android.content.Context;
import android.util.Log;

public final class LogInitParamsBuilder {
    private String module;
    private int logLevel = Log.INFO;
    private int fileLogLevel = Log.INFO;
    private int logMode;

    public LogInitParamsBuilder setModule(String module) {
        this.module = module;
        return this;
    }

    public LogInitParamsBuilder setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogInitParamsBuilder setFileLogLevel(int fileLogLevel) {
        this.fileLogLevel = fileLogLevel;
        return this;
    }

    public LogInitParamsBuilder setLogMode(int logMode) {
        this.logMode = logMode;
        return this;
    }

    public LogInitParams build(Context context) {
        return new LogInitParams(context, module, logLevel, fileLogLevel, logMode);
    }
}
