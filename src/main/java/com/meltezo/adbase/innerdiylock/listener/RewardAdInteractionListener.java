/*
 * Callbacks that a reward video player reports to; the reward event carries a validity flag, a
 * reward type and extra data.
 */
package com.meltezo.adbase.innerdiylock.listener;

import android.os.Bundle;

/**
 * Events of a shown inner lock-screen reward video.
 */
public interface RewardAdInteractionListener {
    void onAdShow();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onSkippedVideo();

    void onAdVideoBarClick();
}
