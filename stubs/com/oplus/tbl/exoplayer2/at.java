/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2;

/** A video frame processing failure. */
public class at extends Exception {
    public at(Throwable cause) {
        super(cause);
    }
}
