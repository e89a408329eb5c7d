/*
 * Adapts the lock-area reward video ad to the CAdVideoBase contract. loadAd fetches an ad through
 * InnerDiyLock1SDK and reports it to adCallBackBase, and showAd attaches an interaction listener
 * that turns the ad's playback events into hit reports and calls on rewardVideoAdListener. loadAd
 * must succeed before showAd, since showing uses the adEntity set on load. Config fields are
 * rewritten on load with the served ad's ids, so later reports describe that ad.
 */
package com.meltezo.adv2.innerdiylock.video;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltezo.adbase.innerdiylock.InnerLockRewardVideoAd;
import com.meltezo.adbase.innerdiylock.listener.InnerLockRewardVideoAdListener;
import com.meltezo.adbase.innerdiylock.listener.RewardAdInteractionListener;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.innerdiylock.InnerDiyLock1SDK;
import com.meltezo.adv2.model.video.CAdVideoBase;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

public class CAdVideoInnerDiyLock1Reward extends CAdVideoBase<InnerLockRewardVideoAd> {

    private String hitID;
    /**
     * Starts at construction time and is reset on each show, so reported durations measure from
     * the latest show.
     */
    private Long exposureTime = System.currentTimeMillis();

    public CAdVideoInnerDiyLock1Reward(BaseAdRequestConfig config, AdCallBack<CAdVideoData> callBack) {
        super(null, config, callBack);
    }

    @Override
    public void loadAd() {
        // Adding a long to a String concatenates, so a time of 1000 and posId "42" give hid
        // "100042".
        config.setHid(System.currentTimeMillis() + config.getPosId());
        InnerDiyLock1SDK.loadRewardVideoAd(config, new InnerLockRewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                adCallBackBase.onAdFail("adSdk " + config.getAdType() + "@msg" + code + msg);
                ALog.d("adSdk loadRewardVideoAdFail " + config.getAdType() + "@msg:" + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(InnerLockRewardVideoAd rewardVideoAd) {
                hit("req_success_sdk", false);
                adEntity = rewardVideoAd;
                // Replaces the requested position and ad id with the served ad's values; adId is
                // narrowed to int by the cast.
                config.setPosId(String.valueOf(rewardVideoAd.getLockAreaAd().posId));
                config.setAdid((int) rewardVideoAd.getLockAreaAd().adId);
                // Both the ad type and the bid markup are set from the fixed
                // INNER_DIY_LOCK_1_REWORD constant, the markup as its decimal string.
                config.setAdType(AdType.INNER_DIY_LOCK_1_REWORD);
                config.setBidAdm(String.valueOf(AdType.INNER_DIY_LOCK_1_REWORD));
                adCallBackBase.onAdLoad(CAdVideoInnerDiyLock1Reward.this);
            }

        });
    }


    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Each show gets a new hit id built the same way as hid, shared by the show, close and
        // video end reports of that showing.
        hitID = System.currentTimeMillis() + config.getPosId();
        exposureTime = System.currentTimeMillis();
        adEntity.setRewardAdInteractionListener(
                new RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                rewardVideoAdListener.onAdShowV2(null, hitID, true);
            }

            @Override
            public void onAdClose() {
                // Elapsed milliseconds since this show began; video_end below uses the same base,
                // so both durations run from the same start.
                hitVideoClose("close", false, System.currentTimeMillis() - exposureTime,
                        hitID);
                rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                hitVideoClose("video_end", false, System.currentTimeMillis() - exposureTime,
                        hitID);
                rewardVideoAdListener.onVideoComplete();
            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                hitReward("reward", "");
                rewardVideoAdListener.onReward(null);
            }

            @Override
            public void onSkippedVideo() {
                hit("skip", false);
                rewardVideoAdListener.onSkipped();
            }

            @Override
            public void onAdVideoBarClick() {

            }

        }).showRewardVideoAd(activity);
    }


    @Override
    public void destroy() {
        if (adEntity != null) {
            // Dropping the listener releases the anonymous instance, which holds a reference to
            // this object.
            adEntity.setRewardAdInteractionListener(null);
        }
        super.destroy();

    }

    @Override
    public void showAd(Activity activity, AdCallBack callBackBase) {
        // Without a loaded entity nothing is shown and the caller's callback, if given, receives a
        // failure.
        if (adEntity != null) {
            showAd(activity);
        } else {
            ALog.e("adSdk", "CAdVideoInnerDiyLock1Reward adEntity is not InnerLockRewardVideoAd");
            if (callBackBase != null) {
                callBackBase.onAdFail("广告已经移除");
            }
        }
    }

    @Override
    public int getAdType() {
        return AdType.INNER_DIY_LOCK_1_REWORD;
    }

    @Override
    public int getRenderType() {
        return 1;
    }
}
