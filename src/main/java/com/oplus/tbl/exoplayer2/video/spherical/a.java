/*
 * Declares two callbacks: one takes a microsecond timestamp and a rotation array, the other takes
 * nothing.
 */
package com.oplus.tbl.exoplayer2.video.spherical;

public interface a {
    void a(long timeUs, float[] rotation);

    void a();
}
