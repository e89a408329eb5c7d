// Stand-in for the Glide image library: only the members this app calls; not the real library.
package com.bumptech.glide;

import android.widget.ImageView;

/** One image load. Nothing is fetched: the view keeps what it shows. */
public class RequestBuilder {
    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    public ImageView into(ImageView view) {
        return view;
    }
}
