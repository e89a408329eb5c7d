// Stand-in for the Glide image library: only the members this app calls; not the real library.
package com.bumptech.glide;

import android.content.Context;

/** Entry point: hands out a RequestManager for a context. */
public class Glide {
    /**
     * Ignores the context, while Glide ties the returned manager to that context's lifecycle.
     */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
