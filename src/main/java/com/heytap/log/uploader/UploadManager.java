/*
 * Groups the two callback interfaces that Logger uses, one for report zips and one for the CDN
 * upload check. The class itself cannot be instantiated.
 */
package com.heytap.log.uploader;

import java.io.File;

/** Listeners of the log upload. */
public final class UploadManager {
    private UploadManager() {
    }

    public interface ReportUploaderListener {
        void onReporterSuccess(File file);

        void onReporterFailed(String reason);
    }

    public interface UploadCheckerForCdnListener {
        void onNeedUpload(String business);

        void onDontNeedUpload(String reason);
    }
}
