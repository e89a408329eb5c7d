/*
 * Singleton that fetches an image inside a TaskExecutor task. It prefers an existing file at the
 * target path; otherwise it downloads over HTTP and saves the bytes there. It then decodes the
 * image, downsampled when a size is given. The callback is called from the task with status 0 and
 * the bitmap, or with -1 and null when reading, downloading or decoding fails.
 */
package com.ixtavio.mobad.downloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.service.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads ad images (kept at the target path when one is given) and decodes them.
 */
public class MaterialDownloader {
    private static final String TAG = "MaterialDownloader";
    private static final MaterialDownloader INSTANCE = new MaterialDownloader();

    public static MaterialDownloader getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, String targetPath, FeedAdData.ImageLoadCallback callback) {
        // Sizes of 0 skip downsampling, so the image decodes at full size.
        loadImage(url, targetPath, 0, 0, callback);
    }

    /**
     * Decodes at no less than width x height when both are positive. Status 0 = loaded, -1 = failed.
     */
    public void loadImage(String url, String targetPath, int width, int height, FeedAdData.ImageLoadCallback callback) {
        TaskExecutor.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = read(url, targetPath);
                bitmap = data == null ? null : decode(data, width, height);
            } catch (Exception e) {
                AdLog.w(TAG, "loadImage failed " + url, e);
            }
            if (callback != null) {
                callback.onLoaded(bitmap != null ? 0 : -1, bitmap);
            }
        });
    }

    private static byte[] read(String url, String targetPath) throws Exception {
        File cached = TextUtils.isEmpty(targetPath) ? null : new File(targetPath);
        InputStream in;
        HttpURLConnection connection = null;
        // An existing file at targetPath wins over the url, so no network request is made for it.
        if (cached != null && cached.isFile()) {
            in = new java.io.FileInputStream(cached);
        } else {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any response code other than 200 gives null, which the caller turns into status -1.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            in = connection.getInputStream();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            // The stream is closed and the connection dropped even when copying throws.
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
        byte[] data = out.toByteArray();
        // Only freshly downloaded bytes are written back, after creating the parent folders, so
        // the next call with the same path reads the file instead.
        if (connection != null && cached != null) {
            File dir = cached.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream file = new FileOutputStream(cached)) {
                file.write(data);
            }
        }
        return data;
    }

    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            // The first pass only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Doubles the sample while the next halving still covers the request. For example, a
            // 2000x1000 image asked for at 400x300: 1000x500 covers it, so the sample becomes 2;
            // 500x250 does not, so the loop stops at 2.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            // Fresh options so inJustDecodeBounds is false again and the second pass returns a
            // bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
