/*
 * Pairs a frame with a timestamp and stores a size built once from the frame's e and f, never
 * refreshed afterwards.
 */
package com.oplus.tblplayer.processor;

import com.oplus.tbl.exoplayer2.t;
import com.oplus.tbl.exoplayer2.util.ac;

/** A frame and its presentation timestamp. */
public class TimedFrame {

    public t texture;
    public long timeUs;
    public ac size;

    public TimedFrame(t texture, long timeUs) {
        this.texture = texture;
        this.timeUs = timeUs;
        this.size = new ac(texture.e, texture.f);
    }
}
