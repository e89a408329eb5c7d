/*
 * Callback for a reward-video load: either the loaded ad, or an error code and message.
 */
package com.meltezo.adbase.innerdiylock.listener;

import com.meltezo.adbase.innerdiylock.InnerLockRewardVideoAd;

public interface InnerLockRewardVideoAdListener {

    void onRewardVideoAdLoad(InnerLockRewardVideoAd rewardVideoAd);

    void onError(int code, String message);
}
