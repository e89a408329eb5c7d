// Stand-in for the TT (CSJ) ad SDK: only the members this app calls; not the real library.
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain feed ad: its data is what the test set in the public fields; download and video events
 * go to the listeners the app set, which a test calls.
 */
public class TTFeedAd {
    public interface VideoAdListener {
        void onVideoAdComplete(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);
    }

    public final Map<String, Object> mediaExtraInfo = new HashMap<>();
    public String title = "";
    public String description = "";
    public String iconUrl = "";
    public String buttonText = "";
    public int interactionType;
    public boolean destroyed;
    public TTAppDownloadListener downloadListener;
    public VideoAdListener videoAdListener;

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TTImage getIcon() {
        return new TTImage(iconUrl);
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    /**
     * Only marks the ad destroyed, while the SDK's destroy releases the ad's resources.
     */
    public void destroy() {
        destroyed = true;
    }
}
