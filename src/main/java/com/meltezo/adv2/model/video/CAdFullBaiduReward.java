/*
 * Loads an ExpressInterstitialAd and shows it as a full-screen video that reports its events like
 * a rewarded video. loadAd builds the ad from the application context and the config posId,
 * attaches the listeners and starts the load. When the ad loads, onADLoaded stores it as adEntity
 * and reports success. Exposure sets hitID and exposureTime, and the click and close hits later
 * use both. A close sends the video-close hit, the reward hit and onReward, then onAdClose, with
 * no check on how much of the video was watched.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.meltezo.adv2.AdSdkV2;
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

/**
 * 全屏视频 类，百度
 */

public class CAdFullBaiduReward extends CAdVideoBase<ExpressInterstitialAd> {
    private Activity activity;
    /**
     * Exposure time in ms, used to compute the watch duration sent with the close hit.
     */
    private long exposureTime;
    /**
     * Set at exposure, so it is null for any event that comes before exposure.
     */
    private String hitID;
    /**
     * Passed to onAdShowV2. Nothing in this class assigns it, so it stays empty.
     */
    private String showReason = "";

    public CAdFullBaiduReward(Activity activity,
                              BaseAdRequestConfig adRequestConfig,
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
        // Download-window, permission and privacy events are accepted and ignored.
        ExpressInterstitialAd.InterAdDownloadWindowListener downloadWindowListener =
                new ExpressInterstitialAd.InterAdDownloadWindowListener() {

                    @Override
                    public void adDownloadWindowShow() {
                    }

                    @Override
                    public void adDownloadWindowClose() {
                    }

                    @Override
                    public void onADPermissionShow() {
                    }

                    @Override
                    public void onADPermissionClose() {
                    }

                    @Override
                    public void onADPrivacyClick() {
                    }

                    @Override
                    public void onADPrivacyClose() {
                    }
                };
        // A new ad object is made for each load. It only becomes adEntity after it has loaded.
        final ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(AdSdkV2.instance().getApplication(), config.getPosId());
        expressInterstitialAd.setDownloadListener(downloadWindowListener);
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {

            /**
             * 广告请求成功
             */
            @Override
            public void onADLoaded() {
                // showAd checks and shows this stored ad.
                adEntity = expressInterstitialAd;
                adCallBackBase.onAdLoad(CAdFullBaiduReward.this);

            }

            @Override
            public void onNoAd(int code, String msg) {
                // No fill and onAdFailed both end in onAdFail, but with different message
                // prefixes.
                adCallBackBase.onAdFail("adSdk bdfull  baidu:" + config.getAdType() +
                        "  msg:" +
                        msg);
            }

            @Override
            public void onADExposed() {
                // The reward tip is shown before the exposure is reported and is cancelled in
                // onAdClose.
                RewardTipUtil.show();
                // Fallback id is ms time followed by posId with no separator, for example
                // "1000p1". It is kept if the request_id lookup throws or finds none.
                hitID = (System.currentTimeMillis() + config.getPosId());
                try {
                    // If the value is not a String the cast throws, and the catch keeps the
                    // fallback id.
                    String requestId = (String) adEntity.getAdDataForKey("request_id");
                    if (requestId != null) hitID = requestId;
                    ALog.d("adSdk bdfull  获取 百度 requestId 为" + hitID);
                } catch (Exception e) {

                }
                exposureTime = System.currentTimeMillis();
                ALog.d("adSdk bdfull  baidu 视频曝光: " + config.getAdType());

                rewardVideoAdListener.onAdShowV2(showReason, hitID, true);

                // new Handler() binds to the looper of the thread that delivers this callback.
                // After delayLaMs it asks AdCacheManagerV2 to load on exposure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdCacheManagerV2.startExpToLoad(CacheEventType.exposure);
                    }
                }, AdConfigData.getInstance().getConfig().delayLaMs);
            }

            @Override
            public void onADExposureFailed() {

            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClick() {
                // The listener gets no entity here. The click hit carries hitID, and isClick is
                // set afterwards.
                rewardVideoAdListener.onAdClick(null);
                hitClick("click", false, hitID);
                isClick = true;
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdClose() {
                RewardTipUtil.getInstance().cancel();
                // The duration is the current ms time minus exposureTime.
                hitVideoClose("close", false,
                        (System.currentTimeMillis() - exposureTime), hitID);
                hitReward("reward", hitID);
                ALog.d("adSdk bdfull  baidu onRewardVerify " + config.getAdType());
                // The reward is granted on every close, before onAdClose.
                rewardVideoAdListener.onReward(new AdInfoEntity(hitID));

                rewardVideoAdListener.onAdClose();
                ALog.d("adSdk bdfull  baidu onAdClose");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                adCallBackBase.onAdFail("adSdk bdfull bdAdType:" + config.getAdType()  +
                        "@msg:" + msg);

                ALog.d("adSdk bdfull  baidu onAdFailed:" + hitID
                        + "+" + config.getAdType() +
                        "@msg:" + msg);
            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdCacheSuccess() {

            }
        });
        expressInterstitialAd.load();
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public void showAd(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            showAd(fragment.getActivity());
        }
    }


    @Override
    public void showAd(Activity activity, AdCallBack callBack) {
        // With no loaded ad, only the given callback hears of the failure. With no callback,
        // nothing is reported.
        if (adEntity != null) {
            this.showAd(activity);
        } else {
            if (callBack != null) {
                callBack.onAdFail("广告已经移除");
            }

        }
    }

    @Override
    public void showAd(Activity activity) {
        ALog.d("adSdk showAd 百度开始播放 ");
        // Show errors are logged and swallowed, so the caller gets no skip or close callback from
        // them.
        if (adEntity != null) {
            try {

                ALog.d("adSdk 百度开始播放 " + adEntity.isReady());

                adEntity.show();

                ALog.d("adSdk 百度播放结束 ");
                //曝光上报百度
                BaiduReportService.getInstance().addExposeToBaidu(2,
                        this);
            } catch (Exception e) {
                ALog.d("adSdk 百度错误 " + e.getMessage());
            }
        } else {
            ALog.d("adSdk showAd 百度播放错误 ");
        }
    }


}
