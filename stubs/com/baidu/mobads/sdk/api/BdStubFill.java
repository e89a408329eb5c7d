// Stand-in for the Baidu ad SDK: only the members this app calls; not the real library.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Test hooks of this stand-in. No ad service is reached: a load finds an ad only when a test
 * queued one for its position id (the ECPM level string for reward videos and interstitials, the
 * responses for native ads); otherwise it answers "no ad". Answers come on the main looper.
 */
public final class BdStubFill {
    public static final Map<String, String> LEVEL = new HashMap<>();
    public static final Map<String, List<NativeResponse>> NATIVE = new HashMap<>();
    /** Reward video position ids whose video download fails after the ad loaded. */
    public static final Set<String> VIDEO_FAIL = new HashSet<>();

    private BdStubFill() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
