/*
 * Static logging facade that keeps one Logger and one SimpleLog in static fields and forwards
 * every call to them. initHLog must run first. Until it does, the level methods (i, d, w, v, e, a)
 * print to Android's Log.e with a fixed prefix, and the other methods do nothing or return null or
 * false. Calling initHLog again quits the previous Logger before building a new one. reportUpload
 * turns an hour count into a millisecond window ending now and passes it, with values from the
 * stored Settings, to the Logger.
 */
package com.heytap.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.log.config.IDynConfig;
import com.heytap.log.log.SimpleLog;
import com.heytap.log.uploader.UploadManager;

import java.io.File;
import java.util.HashMap;

public class HLog {

    private static final String TAG = "NearX-HLog";
    /**
     * Null until the first initHLog, and replaced on each later call. quit() stops it but leaves
     * the field set, so calls made after quit still reach the stopped instance.
     */
    private static Logger innerLog;
    /**
     * Assigned in the same initHLog call as innerLog. It falls back to a new SimpleLog(null) when
     * the Logger has none, so after init it is never null and the level methods never take the
     * Log.e branch.
     */
    private static SimpleLog mSimpleLog;
    /**
     * Read by checkUploadForCdn and reportUpload, but only once innerLog is non-null. That
     * guarantees initHLog has already stored it.
     */
    private static Settings mSettings;

    /**
     * The a overloads test innerLog rather than mSimpleLog, so they and the level methods below
     * route to different objects. Every fallback writes at error priority, whatever level was
     * requested.
     */
    public static void a(String log) {
        if (innerLog == null) {
            Log.e(TAG, "HLog未初始化-->" + log);
        } else {
            innerLog.a(TAG, log);
        }

    }

    public static void a(String tag, String log) {
        if (innerLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            innerLog.a(tag, log);
        }
    }

    public static void a(String tag, String log, HashMap<String, String> params) {
        if (innerLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            innerLog.a(tag, log, params);
        }
    }

    /**
     * A null or empty param is dropped here and never reaches the logger.
     */
    public static void checkOPushDataContent(String param) {
        if (innerLog == null || TextUtils.isEmpty(param)) {
            return;
        }
        innerLog.checkOPushDataContent(param);
    }

    @Deprecated
    public static void updateLogConfig(String logConfig) {
        if (innerLog == null || TextUtils.isEmpty(logConfig)) {
            return;
        }
        innerLog.updateLogConfig(logConfig);
    }

    @Deprecated
    public static void setNxLogConfig(String config, IDynConfig iDynConfig) {

    }

    @Deprecated
    public static String getNxLogDto() {
        if (innerLog != null && innerLog.getDynConfigManager() != null) {
            return innerLog.getDynConfigManager().getNxLogConfig();
        }
        return null;
    }

    @Deprecated
    public static String getNxBaggageInfo(String key) {
        if (innerLog != null && innerLog.getDynConfigManager() != null) {
            return innerLog.getDynConfigManager().getBaggageInfos(key);
        }
        return null;
    }

    @Deprecated
    public static String getNxBaggageInfo() {
        if (innerLog != null && innerLog.getDynConfigManager() != null) {
            return innerLog.getDynConfigManager().getBaggageInfos();
        }
        return null;
    }

    /**
     * Context is only null-checked; it is not passed on to the Logger.
     */
    public static void initHLog(Context context, Settings settings) {
        if (context == null || settings == null) {
            throw new IllegalStateException("init log context or settings is null !");
        }
        // Settings are stored before the logger is rebuilt, so the upload methods read the new
        // values from then on.
        mSettings = settings;
        // Quitting the old instance before replacing it keeps the previous Logger from running
        // beside the new one.
        if (innerLog != null) {
            innerLog.quit();
            innerLog = null;
        }
        innerLog = new Logger();
        innerLog.init(settings);
        // The cast assumes getSimpleLog returns a SimpleLog whenever it is non-null.
        mSimpleLog = innerLog.getSimpleLog() != null ? (SimpleLog) innerLog.getSimpleLog() : new SimpleLog(null);
    }

    @Deprecated
    public static void checkUploadForCdn(UploadManager.UploadCheckerForCdnListener listener) {
        if (innerLog != null) {
            innerLog.checkMultiUploadForCdnSilent(mSettings.getBusiness(), listener);
        }
    }

    /**
     * Returns null before initHLog, so callers must check it.
     */
    public static Logger getInnerLog() {
        return innerLog;
    }

    public static void i(String log) {
        if (mSimpleLog == null) {
            Log.e(TAG, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.i(TAG, log);
        }
    }

    public static void i(String tag, String log) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.i(tag, log);
        }
    }

    /**
     * zipFile is passed through unchanged. The same holds for the d, w, v and e overloads that
     * take it.
     */
    public static void i(String tag, String log, boolean zipFile) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.i(tag, log, zipFile);
        }
    }

    public static void d(String log) {
        if (mSimpleLog == null) {
            Log.e(TAG, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.d(TAG, log);
        }
    }

    public static void d(String tag, String log) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.d(tag, log);
        }
    }

    public static void d(String tag, String log, boolean zipFile) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.d(tag, log, zipFile);
        }
    }

    public static void w(String log) {
        if (mSimpleLog == null) {
            Log.e(TAG, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.w(TAG, log);
        }
    }

    public static void w(String tag, String log) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.w(tag, log);
        }
    }

    public static void w(String tag, String log, boolean zipFile) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.w(tag, log, zipFile);
        }
    }

    public static void v(String log) {
        if (mSimpleLog == null) {
            Log.e(TAG, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.v(TAG, log);
        }
    }

    public static void v(String tag, String log) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.v(tag, log);
        }
    }

    public static void v(String tag, String log, boolean zipFile) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.v(tag, log, zipFile);
        }
    }

    public static void e(String log) {
        if (mSimpleLog == null) {
            Log.e(TAG, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.e(TAG, log);
        }
    }

    public static void e(String tag, String log) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.e(tag, log);
        }
    }

    public static void e(String tag, String log, boolean zipFile) {
        if (mSimpleLog == null) {
            Log.e(tag, "HLog未初始化-->" + log);
        } else {
            mSimpleLog.e(tag, log, zipFile);
        }
    }

    public static void deleteLogFile() {
        if (innerLog != null) {
            innerLog.deleteLogFile();
        }
    }

    public static void setDebug(boolean debug) {
        if (innerLog != null) {
            innerLog.setDebug(debug);
        }
    }

    public static boolean isDebug() {
        if (innerLog != null) {
            return innerLog.isDebug();
        }
        return false;
    }

    /**
     * Before init this returns null rather than an empty array.
     */
    public static File[] getAllFiles() {
        if (innerLog != null) {
            return innerLog.getAllFiles();
        }
        return null;
    }

    public static void flush(boolean sync) {
        if (innerLog != null) {
            innerLog.flush(sync);
        }
    }

    /**
     * Uses a default window of one hour.
     */
    public static void reportUpload(String filePath, UploadManager.ReportUploaderListener reportUploaderListener) {
        reportUpload(1, filePath, reportUploaderListener);
    }

    /**
     * Without a listener the request is ignored completely, even when the logger exists.
     */
    public static void reportUpload(int durationHour, String filePath,
                                    UploadManager.ReportUploaderListener reportUploaderListener) {
        if (reportUploaderListener == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A zero or negative duration is clamped to 1 hour rather than rejected.
        if (durationHour <= 0) {
            durationHour = 1;
        }
        // upload window reaches back durationHour hours from now
        long backSection = durationHour * 3600 * 1000L;
        // Example: durationHour 2 gives backSection 7,200,000 ms, so startTime is currentTime
        // minus two hours.
        long startTime = currentTime - backSection;
        if (innerLog != null) {
            // The listener is registered before the upload call so that the upload can report
            // through it.
            innerLog.setReporterListener(reportUploaderListener);
            // The current time, as decimal text, is the first string argument. The window start
            // and end follow as longs, then the name, file path and secret from the stored
            // Settings.
            innerLog.reportUpload(mSettings.getBusiness(), currentTime + "", startTime,
                    currentTime, true, "", mSettings.getMdpName(), filePath, mSettings.getMdpSecret());
        }
    }

    /**
     * The field is not cleared, so after this call getInnerLog still returns the stopped instance
     * and only initHLog replaces it.
     */
    public static void quit() {
        if (innerLog != null) {
            innerLog.quit();
        }
    }

}
