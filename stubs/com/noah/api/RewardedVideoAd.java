// Stand-in for the noah ad SDK: only the members this app calls; not the real library.
package com.noah.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain reward video. getAd finds an ad only when a test queued a price for the position id
 * ({@link #FILL}), else it answers "no ad"; show reports the show, the rest of the play is driven
 * by whoever holds {@link #listener}. Answers come on the main looper.
 */
public class RewardedVideoAd {
    public static final Map<String, Double> FILL = new HashMap<>();

    public interface AdListener {
        void onAdError(AdError error);

        void onAdLoaded(RewardedVideoAd ad);

        void onAdShown(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);
    }

    public final AdListener listener;
    public final double price;
    public String sessionId = "";

    private RewardedVideoAd(AdListener listener, double price) {
        this.listener = listener;
        this.price = price;
    }

    public static void getAd(Activity activity, String posId, AdListener listener) {
        Double price = FILL.remove(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (price == null) listener.onAdError(new AdError(1001, "no ad"));
            else listener.onAdLoaded(new RewardedVideoAd(listener, price));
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
}
