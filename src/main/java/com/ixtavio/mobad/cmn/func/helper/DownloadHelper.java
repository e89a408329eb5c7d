/*
 * Builds a DownloadManager request from a DownloadParams and reports only whether it was queued;
 * progress and completion are left to the system notification.
 */
package com.ixtavio.mobad.cmn.func.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;

/**
 * Downloads an ad's app through the system download manager.
 */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    /**
     * Queues the download of {@code params.jumpUrl}; false without a url, when downloads are
     * disabled or when the system refuses.
     */
    public static boolean download(Context context, DownloadParams params) {
        // A new DownloadParams has enabled set to false, so callers must set it and jumpUrl before
        // anything is queued.
        if (context == null || params == null || !params.enabled || TextUtils.isEmpty(params.jumpUrl)) {
            return false;
        }
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                return false;
            }
            // Request rejects URIs that are not http or https with IllegalArgumentException, which
            // the catch below turns into false.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(params.jumpUrl));
            // An empty title falls back to the package name, e.g. title "" with pkgName "a.b"
            // shows "a.b".
            request.setTitle(TextUtils.isEmpty(params.title) ? params.pkgName : params.title);
            // Marks the file as an Android package archive.
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            return manager.enqueue(request) >= 0;
        } catch (Exception e) {
            AdLog.warn("DownloadHelper", "download failed " + params.pkgName, e);
            return false;
        }
    }

    /**
     * download reads only jumpUrl, title, pkgName and enabled; the final fields identify the
     * download and are fixed at construction.
     */
    public static class DownloadParams {
        public final String pkgName;
        public final String target;
        public final String adId;
        public final String token;
        public String jumpUrl;
        public String title;
        public String extra;
        public boolean enabled;
        public String appId;
        public String reqId;
        public String posId;
        public String traceId;

        public DownloadParams(String pkgName, String target, String adId, String token) {
            this.pkgName = pkgName;
            this.target = target;
            this.adId = adId;
            this.token = token;
        }
    }
}
