/*
 * Shared test helper that acts as both the load callback and the reward-video listener. One object
 * records whether a load succeeded and every show, click, reward, close and skip, in the order
 * they arrive. config() builds the request configs used by the video tests.
 */
package com.meltezo.adv2.model.video;

import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import java.util.ArrayList;
import java.util.List;

/** Test recorder: the load result and the listener events, in order. */
class Rec implements AdCallBack<CAdVideoData>, RewardVideoAdListener {
    final List<String> events = new ArrayList<>();
    /**
     * Entities passed to onReward, in order, so tests can check reward fields such as
     * rewardInvalid and rewardType.
     */
    final List<AdInfoEntity> rewards = new ArrayList<>();
    CAdVideoData loaded;
    String failed;

    /**
     * The ecpm goes into AdExt. posId is set both through the builder and with setPosId, and the
     * page is always "test".
     */
    static BaseAdRequestConfig config(int adType, String posId, double ecpm) {
        BaseAdRequestConfig c = new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId).setAdPage("test").build();
        c.setAdExt(new AdEntity.AdExt(ecpm));
        c.setPosId(posId);
        return c;
    }

    @Override
    public void onAdLoad(CAdVideoData ad) {
        loaded = ad;
    }

    @Override
    public void onAdFail(String msg) {
        failed = msg;
    }

    @Override
    public void onAdShowV2(String reason, String hitId, boolean isCache) {
        events.add("show");
    }

    @Override
    public void onAdClick(AdInfoEntity entity) {
        events.add("click");
    }

    @Override
    public void onReward(AdInfoEntity entity) {
        events.add("reward");
        rewards.add(entity);
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onSkipped() {
        events.add("skip");
    }
}
