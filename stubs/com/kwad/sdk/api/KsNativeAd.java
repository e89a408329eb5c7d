// Stand-in for the Kuaishou (KS) ad SDK: only the members this app calls; not the real library.
package com.kwad.sdk.api;

/**
 * A plain native ad: its data is what the test set in the public fields; video events go to the
 * listener the app set, which a test calls.
 */
public class KsNativeAd {
    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    public int ecpm;
    public String appName = "";
    public String productName = "";
    public String adSource = "";
    public String adDescription = "";
    public String appIconUrl = "";
    public String actionDescription = "";
    public int interactionType;
    public int materialType;
    public boolean videoStopped;
    public VideoPlayListener videoPlayListener;

    public int getECPM() {
        return ecpm;
    }

    public String getAppName() {
        return appName;
    }

    public String getProductName() {
        return productName;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public void stopVideo() {
        // This only sets the flag. No video plays in this stub, so there is nothing to stop.
        videoStopped = true;
    }
}
