// Stand-in for the GDT ad SDK: only the members this app calls; not the real library.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoCompleted();

    void onVideoError(AdError error);
}
