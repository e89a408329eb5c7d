// Stand-in for the noah ad SDK: only the members this app calls; not the real library.
package com.noah.api;

/** Request options; the stand-in needs none. */
public class RequestInfo {
}
