// Stand-in for the noah ad SDK: only the members this app calls; not the real library.
package com.noah.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain interstitial. getAd finds an ad only when a test queued a price for the position id
 * ({@link #FILL}), else it answers "no ad"; show reports the show. Answers come on the main looper.
 */
public class InterstitialAd {
    public static final Map<String, Double> FILL = new HashMap<>();

    public interface AdListener {
        void onAdError(AdError error);

        void onAdLoaded(InterstitialAd ad);

        void onAdShown(InterstitialAd ad);

        void onAdClosed(InterstitialAd ad);

        void onAdClicked(InterstitialAd ad);

        void onVideoStart(InterstitialAd ad);

        void onVideoEnd(InterstitialAd ad);
    }

    public final AdListener listener;
    public final double price;
    public String sessionId = "";
    public boolean destroyed;

    private InterstitialAd(AdListener listener, double price) {
        this.listener = listener;
        this.price = price;
    }

    public static void getAd(Activity activity, String posId, RequestInfo info, AdListener listener) {
        Double price = FILL.remove(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (price == null) listener.onAdError(new AdError(1001, "no ad"));
            else listener.onAdLoaded(new InterstitialAd(listener, price));
        });
    }

    public String getSessionId() {
        return sessionId;
    }

    public double getPrice() {
        return price;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShown(this));
    }

    public void destroy() {
        destroyed = true;
    }
}
