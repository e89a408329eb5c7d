/*
 * Loads a RewardedVideoAd for the config posId with the given activity and relays its listener
 * events to the caller. onAdLoaded stores the ad and reports the load. onAdShown sets hitID from
 * the session id and records the exposure time. The click, close and reward hits all carry that
 * hitID. The reward comes only from the SDK's onRewarded event, separately from the close.
 * showReason is empty until setShowReason is called, and it is passed along with the show event.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.meltezo.adbase.uitls.StringUtils;
import com.meltezo.adv2.baidu.BaiduReportService;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.utils.RewardTipUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.noah.api.AdError;
import com.noah.api.RewardedVideoAd;

/**
 * 实现阿里视频广告返回类型
 */

public class CAdVideoAliReward extends CAdVideoBase<RewardedVideoAd> {

    /**
     * The activity passed to RewardedVideoAd.getAd when loading.
     */
    private Activity activity;
    /**
     * Exposure time in ms, used for the watch duration in the close hit.
     */
    private long exposureTime;
    private String showReason = "";
    /**
     * Set at exposure and reused by the click, close and reward hits.
     */
    private String hitID;

    public CAdVideoAliReward(Activity activity, BaseAdRequestConfig adRequestConfig,
                             AdCallBack<CAdVideoData> adCallBackBase) {
        super(null, adRequestConfig, adCallBackBase);
        this.activity = activity;
    }


    @Override
    public int getAdType() {
        return config.getAdType();
    }

    @Override
    public void loadAd() {
        RewardedVideoAd.AdListener adListener = new RewardedVideoAd.AdListener() {
            @Override
            public void onAdError(AdError e) {
                // The SDK error code and message go into the failure text so the caller can tell
                // errors apart.
                adCallBackBase.onAdFail("adSdk ali " + config.getAdType() + "@code" +
                        e.getErrorCode() + "@msg" + e.getErrorMessage());
                ALog.d("adSdk-ali onAdError " + config.getAdType() + "@code"
                        + e.getErrorCode() + "@msg" + e.getErrorMessage());
            }

            @Override
            public void onAdLoaded(RewardedVideoAd adInstance) {
                // Sends the request-success hit before handing the ad to the caller.
                hit("req_success_sdk", false);
                ALog.d("adSdk-ali " + config.getAdType() + "加载成功");
                adEntity = adInstance;
                adCallBackBase.onAdLoad(CAdVideoAliReward.this);
            }

            @Override
            public void onAdShown(RewardedVideoAd adInstance) {
                RewardTipUtil.getInstance().show();
                // Without a session id the fallback is the ms time, a dash and the posId, so time
                // 1000 and posId "p1" give "1000-p1".
                hitID = adInstance.getSessionId();
                if (StringUtils.isEmpty(hitID)) {
                    hitID = (System.currentTimeMillis() + "-" + config.getPosId());
                }
                exposureTime = System.currentTimeMillis();
                ALog.d("adSdk-ali **** 视频曝光: " + config.getAdType() + " reqid:" + hitID);
                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);

                // Runs on the looper of the thread that delivers onAdShown. After delayLaMs it
                // asks the AdCacheManagerV2 instance to load on exposure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.getInstance().startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onAdClosed(RewardedVideoAd adInstance) {

                RewardTipUtil.getInstance().cancel();

                // The duration is the current ms time minus exposureTime.
                hitVideoClose("close", false,
                        (System.currentTimeMillis() - exposureTime), hitID);

                if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClose();
            }

            @Override
            public void onAdClicked(RewardedVideoAd adInstance) {
                //点击广告
                if (rewardVideoAdListener != null) rewardVideoAdListener.onAdClick(null);

                hitClick("click", false,
                        hitID);
                // Set after the click is reported and the hit is sent.
                isClick = true;
            }


            @Override
            public void onVideoStart(RewardedVideoAd adInstance) {
                ALog.d("adSdk-ali onVideoStart");
            }


            @Override
            public void onVideoEnd(RewardedVideoAd adInstance) {
                ALog.d("adSdk-ali onVideoEnd");
                // Video completion is forwarded as its own event. The reward waits for onRewarded.
                if (rewardVideoAdListener != null) rewardVideoAdListener.onVideoComplete();

            }

            @Override
            public void onRewarded(RewardedVideoAd adInstance) {
                ALog.d("adSdk-ali onRewarded");
                // The reward hit is sent before onReward, and both carry hitID.
                hitTTReward("reward", hitID,
                        0, "");
                if (rewardVideoAdListener != null) rewardVideoAdListener.onReward(new
                        AdInfoEntity(hitID));
            }


        };

        // The result arrives through adListener, either onAdLoaded or onAdError.
        RewardedVideoAd.getAd(activity, config.getPosId(), adListener);


    }

    @Override
    public void showAd(Fragment fragment) {
        // A null fragment, or one with no activity, is ignored and gets no callback.
        if (fragment != null && fragment.getActivity() != null) {
            this.showAd(fragment.getActivity());
        }
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void showAd(final Activity activity) {
        ALog.d("adSdk 开始播放阿里广告 ");
        try {
            // If adEntity is null this throws NullPointerException, which takes the same
            // skipped-and-closed path below.
            adEntity.show();
        } catch (Exception e) {
            // A failed show ends the caller's flow as skipped and closed, with no exposure report.
            ALog.d("adSdk 播放阿里广告错误 " + e.getMessage());
            rewardVideoAdListener.onSkipped();
            rewardVideoAdListener.onAdClose();
            return;
        }
        // Queued only when show did not throw.
        BaiduReportService.getInstance().addExposeToBaidu(5, this);

    }

    @Override
    public void showAd(Activity activity, AdCallBack callBack) {
        // With no loaded ad, only the given callback hears of the failure.
        if (adEntity != null) {
            this.showAd(activity);
        } else {
            if (callBack != null) {
                callBack.onAdFail("广告已经移除");
            }

        }
    }

    /**
     * Must be set before the ad is shown for onAdShown to pass it to onAdShowV2.
     */
    public void setShowReason(String reason) {
        this.showReason = reason;
    }
}
