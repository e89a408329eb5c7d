/*
 * Maps each level method onto one private log routine, which may print to logcat and may hand the
 * line to Logger.write with a one-letter level. The zipFile flag decides whether the line reaches
 * the file; logcat output depends only on the logger's debug flag.
 */
package com.heytap.log.log;

import android.util.Log;

import com.heytap.log.Logger;

/**
 * Level logs: each line goes to the logger's file (when {@code zipFile}, the default) and, in
 * debug mode or without a logger, to logcat.
 */
public class SimpleLog {
    private final Logger logger;

    public SimpleLog(Logger logger) {
        this.logger = logger;
    }

    private void log(int level, String tag, String log, boolean zipFile) {
        // Without a logger nothing can go to a file, so logcat is the only output in that case.
        if (logger == null || logger.isDebug()) {
            // String.valueOf makes a null message print as "null".
            Log.println(level, tag, String.valueOf(log));
        }
        if (logger != null && zipFile) {
            // Log.VERBOSE through Log.ERROR are consecutive, so subtracting VERBOSE gives the
            // letter's index: DEBUG gives 'D' and ERROR gives 'E'.
            logger.write("VDIWE".charAt(level - Log.VERBOSE), tag, log);
        }
    }

    public void v(String tag, String log) {
        log(Log.VERBOSE, tag, log, true);
    }

    public void v(String tag, String log, boolean zipFile) {
        log(Log.VERBOSE, tag, log, zipFile);
    }

    public void d(String tag, String log) {
        log(Log.DEBUG, tag, log, true);
    }

    public void d(String tag, String log, boolean zipFile) {
        log(Log.DEBUG, tag, log, zipFile);
    }

    public void i(String tag, String log) {
        log(Log.INFO, tag, log, true);
    }

    public void i(String tag, String log, boolean zipFile) {
        log(Log.INFO, tag, log, zipFile);
    }

    public void w(String tag, String log) {
        log(Log.WARN, tag, log, true);
    }

    public void w(String tag, String log, boolean zipFile) {
        log(Log.WARN, tag, log, zipFile);
    }

    public void e(String tag, String log) {
        log(Log.ERROR, tag, log, true);
    }

    public void e(String tag, String log, boolean zipFile) {
        log(Log.ERROR, tag, log, zipFile);
    }
}
