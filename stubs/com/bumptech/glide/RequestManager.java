// Stand-in for the Glide image library: only the members this app calls; not the real library.
package com.bumptech.glide;

/** Starts a load of one image address. */
public class RequestManager {
    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
