// Stand-in for the Glide image library: only the members this app calls; not the real library.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** One image load: the address is read off the main thread and the decoded image set on the view. */
public class RequestBuilder {
    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    public ImageView into(ImageView view) {
        // Each call starts its own thread with no caching, resizing or cancelling of an earlier
        // load into the same view, unlike Glide; Glide's into also returns a ViewTarget, not the
        // view.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                // a failed load leaves the view as it was
            }
        }, "glide-load").start();
        return view;
    }
}
