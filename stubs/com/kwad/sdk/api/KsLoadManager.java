// Stand-in for the Kuaishou (KS) ad SDK: only the members this app calls; not the real library.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad loader. No ad service is reached: a load answers on the main looper with the ads a test
 * queued for the scene's position id (test hooks NATIVE_FILL, INTERSTITIAL_FILL, SPLASH_FILL), else
 * "no ad".
 */
public class KsLoadManager {
    public static final Map<Long, List<KsNativeAd>> NATIVE_FILL = new HashMap<>();
    public static final Map<Long, KsInterstitialAd> INTERSTITIAL_FILL = new HashMap<>();
    public static final Map<Long, KsSplashScreenAd> SPLASH_FILL = new HashMap<>();

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        // The scene's adNum is ignored here and every queued ad comes back, whereas the SDK
        // requests that many ads.
        List<KsNativeAd> ads = NATIVE_FILL.remove(scene.getPosId());
        post(() -> {
            if (ads == null || ads.isEmpty()) listener.onError(40003, "no ad");
            else listener.onNativeAdLoad(new ArrayList<>(ads));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        KsInterstitialAd ad = INTERSTITIAL_FILL.remove(scene.getPosId());
        post(() -> {
            if (ad == null) listener.onError(40003, "no ad");
            else listener.onInterstitialAdLoad(new ArrayList<>(java.util.Collections.singletonList(ad)));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        KsSplashScreenAd ad = SPLASH_FILL.remove(scene.getPosId());
        post(() -> {
            if (ad == null) listener.onError(40003, "no ad");
            else listener.onSplashScreenAdLoad(ad);
        });
    }
}
