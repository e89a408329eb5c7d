/*
 * Drives HLog through a whole lifecycle in one Robolectric test. Before initHLog, logging reaches
 * only logcat. After it, lines land in a file under the given dir, reportUpload zips the files
 * inside a time window and reports through a listener, and deleteLogFile empties the dir before
 * quit. The steps share HLog's static state, so their order matters.
 */
package com.heytap.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.heytap.log.uploader.UploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class HLogTest {

    @Test
    public void logsToFilesAndPacksUploadWindow() throws Exception {
        // Before init, HLog.a still reaches logcat, checked through ShadowLog's last entry, and
        // getAllFiles returns null rather than an empty array.
        HLog.a("tagA", "before init", new java.util.HashMap<>());
        assertEquals("tagA", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);
        assertNull(HLog.getAllFiles());

        Context ctx = RuntimeEnvironment.getApplication();
        File dir = new File(ctx.getFilesDir(), "hlog");
        HLog.initHLog(ctx, new Settings.Builder().setBusiness("biz").setLogDir(dir.getPath()).setMdpName("n").setMdpSecret("s").build());
        HLog.i("T", "hello");
        // The third argument false keeps this line out of the file, as the later assertFalse
        // checks.
        HLog.e("T", "not in file", false);
        HLog.a("T", "event");
        // Flushing before the read makes buffered lines reach disk. Each line is expected in the
        // form "level/tag: message".
        HLog.flush(true);
        File[] files = HLog.getAllFiles();
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(text.contains("I/T: hello"));
        assertTrue(text.contains("A/T: event"));
        assertFalse(text.contains("not in file"));

        // Successes and failures go into one list, so the index shows which callback ran and in
        // what order.
        List<Object> outcome = new ArrayList<>();
        UploadManager.ReportUploaderListener listener = new UploadManager.ReportUploaderListener() {
            @Override
            public void onReporterSuccess(File file) {
                outcome.add(file);
            }

            @Override
            public void onReporterFailed(String reason) {
                outcome.add(reason);
            }
        };
        File zip = new File(ctx.getCacheDir(), "up.zip");
        // The listener is expected to run before reportUpload returns, because outcome.get(0) is
        // read straight afterwards. The zip should contain exactly one entry, the single log file.
        HLog.reportUpload(1000, zip.getPath(), listener);
        assertEquals(zip, outcome.get(0));
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(1, z.size());
        }
        // 3 * 3600 * 1000 = 10,800,000 ms, which moves the file's modification time three hours
        // back.
        files[0].setLastModified(System.currentTimeMillis() - 3 * 3600 * 1000L);
        // With the file that old, the overload without a first argument is expected to find
        // nothing and report this reason string as the second outcome.
        HLog.reportUpload(zip.getPath(), listener);
        assertEquals("no log in the time window", outcome.get(1));

        // After initialization, an empty dir yields an empty array, unlike the null returned
        // before init.
        HLog.deleteLogFile();
        assertEquals(0, HLog.getAllFiles().length);
        HLog.quit();
    }
}
