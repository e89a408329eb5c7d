/*
 * Keeps one instance, created when the class loads and shared through getInstance; log passes its
 * three arguments to DLog.d with a bar-separated format string.
 */
package com.meltezo.base.sdk.log;

/**
 * Writes report lines ("step|tag|msg") to the debug log.
 */
public class LogReportManager {
    private static final LogReportManager INSTANCE = new LogReportManager();

    public static LogReportManager getInstance() {
        return INSTANCE;
    }

    public void log(String step, String tag, String msg) {
        DLog.d("%s|%s|%s", step, tag, msg);
    }
}
