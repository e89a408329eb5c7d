/*
 * Keeps one append-mode writer open on the current day's file and reopens it when the date string
 * changes. Every write, flush, delete and close runs under a single lock. init must run first: it
 * sets the folder and builds the SimpleLog that routes level calls back into write. reportUpload
 * flushes, picks the .log files whose modification time falls inside the window, zips them and
 * tells the registered listener the outcome. Pushed JSON configs are stored in the
 * DynConfigManager, and the CDN check always answers that nothing needs uploading.
 */
package com.heytap.log;

import android.util.Log;

import com.heytap.log.config.DynConfigManager;
import com.heytap.log.log.SimpleLog;
import com.heytap.log.uploader.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes log lines to a file per day ("hlog_yyyyMMdd.log") in the settings' folder. An upload
 * report packs the files written in the asked time window into one zip at the given path; there is
 * no log server, so no upload task is ever pending.
 */
public class Logger {
    /**
     * Guards writer and writerDay. write, flush, deleteLogFile and quit all take it, so a file is
     * never closed while another thread is appending to it.
     */
    private final Object lock = new Object();
    private final DynConfigManager dynConfigManager = new DynConfigManager();
    private File dir;
    private SimpleLog simpleLog;
    private volatile boolean debug;
    private Writer writer;
    /**
     * Day string (yyyyMMdd) of the file the writer has open. A mismatch in write triggers a
     * rollover, and closeWriter clears it.
     */
    private String writerDay;
    /**
     * Read once into a local in reportUpload, so a listener swapped in mid-report cannot split the
     * success and failure calls across two listeners.
     */
    private volatile UploadManager.ReportUploaderListener reporterListener;

    public void init(Settings settings) {
        dir = new File(settings.getLogDir());
        // Creates the folder and any missing parents; if the folder already exists this does
        // nothing.
        dir.mkdirs();
        // SimpleLog keeps a reference to this logger, so its file-bound calls end up in write.
        simpleLog = new SimpleLog(this);
    }

    public SimpleLog getSimpleLog() {
        return simpleLog;
    }

    /** Appends "time level/tag: log" to today's file. */
    public void write(char level, String tag, String log) {
        // One timestamp serves both the choice of file and the line prefix, so a line written at
        // midnight lands in the file that matches its own time.
        Date now = new Date();
        // SimpleDateFormat is not thread-safe, so a fresh one is built on each call instead of a
        // shared instance.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        synchronized (lock) {
            try {
                // Opens a writer on the first call and reopens it when the day string changes, so
                // each calendar day gets its own file.
                if (writer == null || !day.equals(writerDay)) {
                    closeWriter();
                    // Append mode keeps the lines written earlier the same day across a quit or a
                    // restart.
                    writer = new FileWriter(new File(dir, "hlog_" + day + ".log"), true);
                    writerDay = day;
                }
                // With level 'I', tag "Net" and log "ok", the line looks like "14:03:07.125 I/Net:
                // ok" plus a newline. Nothing is flushed here, so lines wait in the writer's
                // buffer until flush, a rollover or quit.
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + log + "\n");
            } catch (IOException e) {
                // A failed open or write is logged to logcat and dropped. After a failed open the
                // writer stays null and the next call tries again; after a failed write the writer
                // is kept.
                Log.w("Logger", "write failed", e);
            }
        }
    }

    public void a(String tag, String log) {
        write('A', tag, log);
    }

    /**
     * The params map is appended after a space, in its toString form.
     */
    public void a(String tag, String log, HashMap<String, String> params) {
        write('A', tag, log + " " + params);
    }

    /** A pushed message that is a JSON object carries a new log config. */
    public void checkOPushDataContent(String param) {
        try {
            // Parsing only checks that the text is a JSON object. Any exception from parsing is
            // swallowed and the stored config is left unchanged.
            new JSONObject(param);
            updateLogConfig(param);
        } catch (Exception ignored) {
        }
    }

    public void updateLogConfig(String config) {
        // Replaces the stored text as is; it is parsed again on every baggage read.
        dynConfigManager.update(config);
    }

    public DynConfigManager getDynConfigManager() {
        return dynConfigManager;
    }

    public void checkMultiUploadForCdnSilent(String business, UploadManager.UploadCheckerForCdnListener listener) {
        if (listener != null) {
            // Always answers that no upload is needed, with the business name in the reason;
            // onNeedUpload is never called from here.
            listener.onDontNeedUpload("no upload task for " + business);
        }
    }

    public void deleteLogFile() {
        synchronized (lock) {
            // Closing first releases today's file so it can be deleted, and the next write starts
            // a fresh file.
            closeWriter();
            // Deletes every entry in the folder, not only the hlog files. Delete results are
            // ignored.
            File[] files = getAllFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public File[] getAllFiles() {
        // Null before init, and also when listFiles fails. Callers treat null as no files.
        return dir != null ? dir.listFiles() : null;
    }

    public void flush(boolean sync) {
        // Pushes the buffered lines to disk under the lock; a flush error is only logged.
        synchronized (lock) {
            try {
                if (writer != null) {
                    writer.flush();
                }
            } catch (IOException e) {
                Log.w("Logger", "flush failed", e);
            }
        }
    }

    public void setReporterListener(UploadManager.ReportUploaderListener listener) {
        reporterListener = listener;
    }

    public void reportUpload(String business, String traceId, long startTime, long endTime, boolean useWifi, String userId,
                             String mdpName, String filePath, String mdpSecret) {
        UploadManager.ReportUploaderListener listener = reporterListener;
        // Flushing first makes sure today's file holds every line written so far before it is
        // copied into the zip.
        flush(true);
        // With no path given, the zip goes into the log folder as business_traceId.zip, e.g.
        // "pay_abc.zip" for business "pay" and trace "abc".
        File zip = new File(filePath != null ? filePath : new File(dir, business + "_" + traceId + ".zip").getPath());
        List<File> picked = new ArrayList<>();
        File[] files = getAllFiles();
        for (File file : files != null ? files : new File[0]) {
            // Both window bounds are inclusive and are compared with the file's last-modified time
            // in epoch milliseconds. A day's file counts only if its latest write falls inside the
            // window: a window of 1000..2000 takes a file modified at 2000 but not one modified at
            // 2001.
            if (file.getName().endsWith(".log") && file.lastModified() >= startTime && file.lastModified() <= endTime) {
                picked.add(file);
            }
        }
        // When nothing is picked, the listener gets a failure and no zip is written.
        if (picked.isEmpty()) {
            if (listener != null) {
                listener.onReporterFailed("no log in the time window");
            }
            return;
        }
        // Overwrites any file already at the zip path. try-with-resources closes the stream even
        // when copying fails.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : picked) {
                // Entries are named by the bare file name, so the zip has no folders inside.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            if (listener != null) {
                // An open or copy error reaches the listener as the exception's text.
                listener.onReporterFailed(e.toString());
            }
            return;
        }
        if (listener != null) {
            // Success hands back the local zip file itself.
            listener.onReporterSuccess(zip);
        }
    }

    public void quit() {
        // Closing the writer pushes buffered lines to the file; a later write reopens today's
        // file.
        synchronized (lock) {
            closeWriter();
        }
    }

    /**
     * Callers hold the lock. Clearing writerDay makes the next write reopen a file even on the
     * same day.
     */
    private void closeWriter() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException ignored) {
        }
        writer = null;
        writerDay = null;
    }
}
