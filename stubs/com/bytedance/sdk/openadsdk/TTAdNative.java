// Stand-in for the TT (CSJ) ad SDK: only the members this app calls; not the real library.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad loader. No ad service is reached: each load answers on the main looper with the ads a test
 * queued for the slot's code id (test hooks REWARD_FILL, FEED_FILL, FULL_FILL, SPLASH_FILL), else
 * "no ad". A splash ad gets its view in the context the loader was made with.
 */
public class TTAdNative {
    public static final Map<String, TTRewardVideoAd> REWARD_FILL = new HashMap<>();
    public static final Map<String, TTSplashAd> SPLASH_FILL = new HashMap<>();
    public static final Map<String, List<TTFeedAd>> FEED_FILL = new HashMap<>();
    public static final Map<String, TTFullScreenVideoAd> FULL_FILL = new HashMap<>();
    /** The last slot a load was made with (for tests). */
    public static AdSlot lastSlot;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        lastSlot = slot;
        TTRewardVideoAd ad = REWARD_FILL.remove(slot.getCodeId());
        post(() -> {
            if (ad == null) {
                listener.onError(20001, "no ad");
            } else {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        lastSlot = slot;
        // Every ad queued for the code id is handed over whatever the slot's adCount, while the
        // SDK returns at most adCount ads.
        List<TTFeedAd> ads = FEED_FILL.remove(slot.getCodeId());
        post(() -> {
            if (ads == null || ads.isEmpty()) listener.onError(20001, "no ad");
            else listener.onFeedAdLoad(new ArrayList<>(ads));
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        lastSlot = slot;
        TTFullScreenVideoAd ad = FULL_FILL.remove(slot.getCodeId());
        post(() -> {
            // onFullScreenVideoCached is never called here; the SDK calls it once the video has
            // been cached.
            if (ad == null) listener.onError(20001, "no ad");
            else listener.onFullScreenVideoAdLoad(ad);
        });
    }

    /**
     * The timeout is ignored here; the SDK reports an error when a splash load takes longer than
     * it.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        lastSlot = slot;
        TTSplashAd ad = SPLASH_FILL.remove(slot.getCodeId());
        post(() -> {
            if (ad == null) listener.onError(20001, "no ad");
            else listener.onSplashAdLoad(ad.loadedIn(context));
        });
    }
}
