/*
 * Stand-in for the Bugly crash-report SDK (a crash-collection service, not part of this build):
 * only the members this app calls. initCrashReport installs an uncaught-exception handler that
 * hands each crash to the strategy's CrashHandleCallback, then to the previous handler.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public final class CrashReport {
    private static UserStrategy strategy;
    private static String appId;

    private CrashReport() {
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private boolean enableNativeCrashMonitor;
        private boolean uploadProcess;
        private String deviceID;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public boolean isEnableNativeCrashMonitor() {
            return enableNativeCrashMonitor;
        }

        public void setEnableNativeCrashMonitor(boolean enable) {
            enableNativeCrashMonitor = enable;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }

        public void setUploadProcess(boolean upload) {
            uploadProcess = upload;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String id) {
            deviceID = id;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return crashHandleCallback;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            crashHandleCallback = callback;
        }
    }

    /**
     * The context, the debug flag and the strategy's native-monitor, upload-process and device-ID
     * settings are ignored here, and nothing is uploaded, unlike Bugly, which sends each report to
     * its service.
     */
    public static synchronized void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof Handler)) {
            Thread.setDefaultUncaughtExceptionHandler(new Handler(current));
        }
    }

    /** Reports a crash, then passes it on once to the handler that was there before it. */
    private static final class Handler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Handler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            handle(e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }

    /** Java crash type of the callback. */
    public static final int CRASHTYPE_JAVA_CRASH = 0;
    /** Caught-exception type of the callback. */
    public static final int CRASHTYPE_JAVA_CATCH = 1;

    static void handle(Throwable e) {
        handle(CRASHTYPE_JAVA_CRASH, e);
    }

    private static void handle(int type, Throwable e) {
        UserStrategy s = strategy;
        if (s == null || s.crashHandleCallback == null) {
            return;
        }
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        s.crashHandleCallback.onCrashHandleStart(type, e.getClass().getName(), String.valueOf(e.getMessage()), stack.toString());
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception of app " + appId, throwable);
        handle(CRASHTYPE_JAVA_CATCH, throwable);
    }

    /**
     * Only drops the strategy, so the installed handler stays and later crashes reach it but call
     * no callback; Bugly instead stops crash reporting.
     */
    public static synchronized void closeCrashReport() {
        strategy = null;
    }

    public static void testJavaCrash() {
        throw new RuntimeException("test java crash");
    }
}
