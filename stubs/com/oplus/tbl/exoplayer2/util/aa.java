/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.util;

/** Store of pre-cached media data (the player that fills it is not part of this build). */
public class aa {
}
