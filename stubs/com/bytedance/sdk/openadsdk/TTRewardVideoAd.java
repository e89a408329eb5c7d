// Stand-in for the TT (CSJ) ad SDK: only the members this app calls; not the real library.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain reward video. showRewardVideoAd reports the show on the main looper; the rest of the
 * play (click, reward, close...) is driven by whoever holds {@link #interactionListener}.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);
    }

    public final Map<String, Object> mediaExtraInfo = new HashMap<>();
    public RewardAdInteractionListener interactionListener;
    public TTAppDownloadListener downloadListener;
    public Activity shownIn;

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Nothing is played: the activity is only kept in shownIn, so completion, reward and close
     * come only from a test, where the SDK raises them as the video plays.
     */
    public void showRewardVideoAd(Activity activity) {
        shownIn = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interactionListener != null) interactionListener.onAdShow();
        });
    }
}
