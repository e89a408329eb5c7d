// Stand-in for the GDT ad SDK: only the members this app calls; not the real library.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ad loader. No ad service is reached: loadData answers on the main looper with the ads a
 * test queued for this position id (test hook {@link #FILL}), else "no ad".
 */
public class NativeUnifiedAD {
    /** Test hook: ads handed out by the next loadData for a position id. */
    public static final Map<String, List<NativeUnifiedADData>> FILL = new HashMap<>();

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        final List<NativeUnifiedADData> ads = FILL.remove(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ads == null || ads.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad"));
            } else {
                listener.onADLoaded(new ArrayList<>(ads.subList(0, Math.min(count, ads.size()))));
            }
        });
    }
}
