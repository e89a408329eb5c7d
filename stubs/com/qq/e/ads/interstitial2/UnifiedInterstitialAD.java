// Stand-in for the GDT ad SDK: only the members this app calls; not the real library.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * A plain GDT interstitial. No ad service is reached: loadAD answers "no ad" on the main looper
 * unless a test queued one in {@link #FILL}, then it reports the ad received; show reports
 * the exposure. Bidding notices are recorded.
 */
public class UnifiedInterstitialAD {
    /** Test hook: position id to the price of the ad the next loadAD finds. */
    public static final java.util.Map<String, Integer> FILL = new java.util.HashMap<>();
    public int ecpm;
    public int winPrice = -1;
    public int lossPrice = -1;
    public int lossReason;
    public String lossAdnId;
    private final UnifiedInterstitialADListener listener;
    private final String posId;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
        this.posId = posId;
    }

    public void loadAD() {
        Integer price = FILL.remove(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (price != null) {
                ecpm = price;
                listener.onADReceive();
            }
            else listener.onNoAD(new AdError(5004, "no ad"));
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(listener::onADExposure);
    }

    public int getECPM() {
        return ecpm;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossPrice = price;
        lossReason = reason;
        lossAdnId = adnId;
    }

    /**
     * This does nothing here, unlike the GDT SDK, where destroy releases the ad once the app is
     * done with it.
     */
    public void destroy() {
    }
}
