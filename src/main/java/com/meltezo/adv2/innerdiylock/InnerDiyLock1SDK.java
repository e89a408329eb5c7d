/*
 * Static entry point that forwards reward video loads to the shared DiyLockAdManager.
 */
package com.meltezo.adv2.innerdiylock;

import com.meltezo.adbase.innerdiylock.listener.InnerLockRewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

/**
 * 自研锁屏一轮
 */
public class InnerDiyLock1SDK {

    private static final String TAG = "InnerDiyLock1SDK";
    private static final String INNER_APP_SID = "13011302";

    private InnerDiyLock1SDK() {
    }


    public static void init() {
        // Passes the fixed INNER_APP_SID on; init(String) has an empty body, so neither overload
        // changes any state.
        init(INNER_APP_SID);
    }

    //初始化
    public static void init(String appSid) {
    }


    //视频
    public static void loadRewardVideoAd(BaseAdRequestConfig adRequestConfig,
                                         InnerLockRewardVideoAdListener rewardVideoAdListener) {
        // Adds nothing to the call; every load goes to the one manager instance.
        DiyLockAdManager.getInstance().loadRewardVideoAd(adRequestConfig, rewardVideoAdListener);
    }

}
