/*
 * Finds the name of the process the code runs in and caches it in a static field. It also caches
 * the app's default process name in a second field. getCurrentProcessName tries four sources in
 * order: the API 28 Application call, a reflective call on ActivityThread, /proc/<pid>/cmdline,
 * and the ActivityManager list of running processes. It stops at the first non-empty answer. Only
 * a non-empty name makes later calls return at once; a null or empty result is looked up again on
 * every call.
 */
package com.ixtavio.cmn.an.process;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProcessCacheUtils {
    private static volatile String currentProcess;
    private static volatile String appProcessName;

    private static final Map<Object, String> processNameCache = new ConcurrentHashMap<>();

    /*
     * A method for getting process name
     * Supported:
     *  - API 28 (Build.VERSION_CODES.P)
     *
     * @return the process name
     */
    private static String getProcessNameByApi() {
        // Below API 28 this returns null, and the caller moves on to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static String getAppProcessName(Context context) {
        if (context == null) {
            return "";
        }
        // Once cached, the name is returned even if a different context is passed later. A null
        // context returns "" without caching anything.
        if (!TextUtils.isEmpty(appProcessName)) {
            return appProcessName;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // A null ApplicationInfo or an empty processName falls back to the package name on the
        // next line.
        appProcessName = info != null ? info.processName : "";
        if (TextUtils.isEmpty(appProcessName)) {
            appProcessName = context.getPackageName();
        }
        return appProcessName;
    }

    /**
     * A method for getting process name via ActivityThread reflection
     *
     * @return the process name
     */
    private static String getProcessNameByActivityThread() {
        String processName = null;
        try {
            // The false argument loads the class without initializing it. Any failure, such as a
            // missing class or method, is caught below and gives null.
            @SuppressLint("PrivateApi") final Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            final Method  getProcessName = activityThread.getDeclaredMethod("currentProcessName");
            getProcessName.setAccessible(true);
            // currentProcessName is static, so invoke gets null as its target.
            final Object object = getProcessName.invoke(null);
            if (object instanceof String) {
                processName = (String) object;
            }
        } catch (Throwable thr) {
            AdLog.e("ProcessCacheUtils","getProcessNameByActivityThread error!",thr);
        }
        return processName;
    }

    /**
     * A method for getting process name from /proc/[pid]/cmdline
     *
     * @return the process name
     */
    private static String getProcessNameFromProc() {
        String s = null;
        // cmdline holds the command line as NUL-separated arguments with no newline, so readLine
        // returns all of it. trim removes leading and trailing characters up to U+0020, which
        // strips the trailing NUL.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"))) {
            s = reader.readLine();
            if (!TextUtils.isEmpty(s)) {
                s = s.trim();
            }
        } catch (Throwable e) {
            AdLog.e("ProcessCacheUtils","",e);
        }
        return s;
    }

    public static final String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(currentProcess)) {
            return currentProcess;
        } else {
            long beginTime = System.currentTimeMillis();
            // Two threads arriving together may both resolve the name; each writes its own result,
            // and the last write stays cached.
            currentProcess = resolveProcessName(context);
            // Logs the resolved name and how many milliseconds the lookup took.
            AdLog.i("ProcessCacheUtils","getCurrentProcessName="+currentProcess + ",cost="+ (System.currentTimeMillis()-beginTime));
            return currentProcess;
        }
    }

    @SuppressLint("PrivateApi")
    private static String resolveProcessName(Context context) {
        String processName = getProcessNameByApi();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameByActivityThread();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameFromProc();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // Last resort; it needs a context and returns null without one.
        return ProcessCacheUtils.getProcessNameByActivityManager(context);
    }

    /**
     * A method for getting process name via ActivityManager
     *
     * @return the process name
     */
    private static String getProcessNameByActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        try {
            final ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (processInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                    // The list can hold several processes, so the entry is matched by this
                    // process's pid.
                    if (appProcess.pid == android.os.Process.myPid()) {
                        return appProcess.processName;
                    }
                }
            }
            // A null list or no matching pid gives null, so getCurrentProcessName caches nothing
            // and tries again on its next call.
            return null;
        } catch (Throwable thr) {
            AdLog.e("ProcessCacheUtils","getProcessNameByActivityManager error",thr);
        }
        return null;
    }
}
