// Stand-in for the GDT ad SDK: only the members this app calls; not the real library.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * A GDT splash ad. No ad service is reached: fetchAdOnly answers on the main looper with one of
 * the ads a test queued for the position id (test hook {@link #FILL}), else "no ad". showAd puts the
 * ad's view, made in the context the ad was created with, in the container and reports the
 * exposure; a tap on it reports a click.
 */
public class SplashAD {
    /** Test hook: position id to the number of ads the next fetches find. */
    public static final Map<String, Integer> FILL = new HashMap<>();

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    /**
     * fetchDelay is ignored and no fetch here ever times out, unlike the GDT SDK, where it sets
     * how long a fetch may run before it gives up.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Integer left = FILL.remove(posId);
        if (left != null && left > 1) {
            FILL.put(posId, left - 1);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (left == null || left < 1) {
                listener.onNoAD(new AdError(5004, "no ad"));
            } else {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        View view = new View(context);
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view);
        new Handler(Looper.getMainLooper()).post(listener::onADExposure);
    }
}
