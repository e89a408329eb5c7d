/*
 * Wraps one configured reward-video ad entry and shows it by launching the player activity with
 * that entry's video URL. It hands the player the interaction listener, then reports onAdShow.
 */
package com.meltezo.adbase.innerdiylock;

import android.app.Activity;

import com.meltezo.adbase.innerdiylock.listener.RewardAdInteractionListener;
import com.meltezo.adbase.innerdiylock.model.InnerDiyLockAdConfig;
import com.meltezo.adbase.innerdiylock.player.DiyLockAdVideoActivity;

public class InnerLockRewardVideoAd {

    private final InnerDiyLockAdConfig.LockAreaAd lockAreaAd;
    private RewardAdInteractionListener rewardAdInteractionListener;

    public InnerLockRewardVideoAd(InnerDiyLockAdConfig.LockAreaAd lockAreaAd) {
        this.lockAreaAd = lockAreaAd;
    }

    public InnerDiyLockAdConfig.LockAreaAd getLockAreaAd(){
        return lockAreaAd;
    }

    /**
     * Returns this so the listener can be set in a chain before showRewardVideoAd.
     */
    public InnerLockRewardVideoAd setRewardAdInteractionListener(RewardAdInteractionListener rewardAdInteractionListener) {
        this.rewardAdInteractionListener = rewardAdInteractionListener;
        return this;
    }

    public void showRewardVideoAd(Activity activity){
        // Without a listener nothing is shown; the listener goes into a static slot on the player
        // activity rather than the intent.
        if(rewardAdInteractionListener != null){
           DiyLockAdVideoActivity.startAction(activity,lockAreaAd.videoUrl);
           DiyLockAdVideoActivity.setRewardAdInteractionListener(rewardAdInteractionListener);
           rewardAdInteractionListener.onAdShow();
        }
    }
}
