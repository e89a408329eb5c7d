/*
 * Holds one uri string that cannot be reassigned after construction; the constructor does not
 * reject null.
 */
package com.oplus.tblplayer.media;

/** One source to play. */
public class MediaItem {
    public final String uri;

    public MediaItem(String uri) {
        this.uri = uri;
    }
}
