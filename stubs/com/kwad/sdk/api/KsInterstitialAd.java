// Stand-in for the Kuaishou (KS) ad SDK: only the members this app calls; not the real library.
package com.kwad.sdk.api;

import android.app.Activity;

/** A plain interstitial: show hands the show to its listener. */
public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();
    }

    public int ecpm;
    public AdInteractionListener listener;

    public int getECPM() {
        return ecpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        // Nothing is displayed. This only calls onAdShow at once, on the calling thread, whereas
        // the SDK opens the ad on screen.
        if (listener != null) listener.onAdShow();
    }
}
