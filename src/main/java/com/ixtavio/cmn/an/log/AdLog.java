/*
 * Every level method funnels into print. print reads the current init params once, filters by
 * level, joins the parts and emits the message under a tag prefixed with the module name. init and
 * enableDebug may be called at any time; once debug is on, nothing in this class turns it off.
 */
package com.ixtavio.cmn.an.log;

import android.util.Log;

import com.ixtavio.cmn.an.log.init.params.LogInitParams;

/**
 * SDK log: each call joins its parts with spaces (a Throwable part adds its stack trace) and writes
 * it to logcat when its level reaches the configured one (debug mode writes every level).
 */
public final class AdLog {
    /**
     * Volatile, so enableDebug on one thread takes effect for prints on other threads.
     */
    private static volatile boolean debug;
    private static volatile LogInitParams initParams;

    private AdLog() {
    }

    public static void init(LogInitParams params) {
        initParams = params;
    }

    public static void enableDebug() {
        debug = true;
    }

    public static void v(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void verbose(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    private static void print(int level, String tag, Object[] parts) {
        // Copied to a local so the level and the module come from the same params even if init
        // runs concurrently.
        LogInitParams params = initParams;
        // Before init the threshold is INFO, so v and d calls are dropped. With params at WARN, i
        // is dropped and w prints.
        int minLevel = debug ? Log.VERBOSE : params != null ? params.getLogLevel() : Log.INFO;
        if (level < minLevel) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                // Spaces go only between parts, so ("a", 1) gives "a 1" with no leading space.
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
            }
        }
        String module = params != null ? params.getModule() : null;
        // With module "pay" and tag "Net" the logcat tag is "pay-Net". An empty or missing module
        // leaves the tag as it is, and a null tag prints as "null".
        Log.println(level, module == null || module.isEmpty() ? String.valueOf(tag) : module + "-" + tag, sb.toString());
    }
}
