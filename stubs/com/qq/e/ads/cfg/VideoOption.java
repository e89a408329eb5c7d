// Stand-in for the GDT ad SDK: only the members this app calls; not the real library.
package com.qq.e.ads.cfg;

/** Video play options of a native ad's media view (null: the defaults). */
public class VideoOption {
}
