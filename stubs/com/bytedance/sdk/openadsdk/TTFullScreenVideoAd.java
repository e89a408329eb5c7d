// Stand-in for the TT (CSJ) ad SDK: only the members this app calls; not the real library.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** A plain full-screen (interstitial) video; show hands the exposure to its listener. */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();
    }

    public final Map<String, Object> mediaExtraInfo = new HashMap<>();
    public FullScreenVideoAdInteractionListener interactionListener;

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Calls onAdShow at once on the caller's thread and opens no screen; the SDK plays the video
     * in a screen of its own started from this activity.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (interactionListener != null) interactionListener.onAdShow();
    }
}
