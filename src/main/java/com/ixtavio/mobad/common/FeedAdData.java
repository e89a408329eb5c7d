/*
 * Templates ask this source for images, with or without a target width and height, and get the
 * outcome through ImageLoadCallback as a status code and a bitmap.
 */
package com.ixtavio.mobad.common;

import android.graphics.Bitmap;

/**
 * Image source handed to templates: loads an image (optionally scaled) and reports it back.
 */
public interface FeedAdData {

    void loadImage(String url, String targetPath, ImageLoadCallback callback);

    void loadImage(String url, String targetPath, int width, int height, ImageLoadCallback callback);

    interface ImageLoadCallback {
        /**
         * @param statusCode 0 loaded, 1 loaded with notice, other values failed
         */
        void onLoaded(int statusCode, Bitmap bitmap);
    }
}
