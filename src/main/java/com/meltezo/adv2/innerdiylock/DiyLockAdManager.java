/*
 * Fetches the lock-area reward video ad list from the server through ApiSdkLoaderAd, merges it
 * into a set that grows across loads, and serves one ad per successful load in shuffled
 * round-robin order. loadRewardVideoAd fills adSet and calls reshuffle, which copies the set into
 * adList, shuffles it and starts a fresh iterator. next then walks that iterator and reshuffles
 * once it runs out. The one instance is shared through the holder, so all callers draw from the
 * same pool.
 */
package com.meltezo.adv2.innerdiylock;

import com.meltezo.adbase.innerdiylock.InnerLockRewardVideoAd;
import com.meltezo.adbase.innerdiylock.listener.InnerLockRewardVideoAdListener;
import com.meltezo.adbase.innerdiylock.model.InnerDiyLockAdConfig;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.api.ApiSdkLoaderAd;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 管理器 内循环
 */
class DiyLockAdManager {

    /**
     * Entries are never removed here; duplicates across responses collapse as far as LockAreaAd's
     * equals and hashCode treat them as equal.
     */
    private final HashSet<InnerDiyLockAdConfig.LockAreaAd> adSet = new HashSet<>();
    private final List<InnerDiyLockAdConfig.LockAreaAd> adList = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Null until the first reshuffle, so next relies on a load having succeeded before it is
     * called.
     */
    private Iterator<InnerDiyLockAdConfig.LockAreaAd> currentIterator;

    private DiyLockAdManager() {

    }

    /**
     * 加载顺序列表做成随机的循环队列
     */
    private void reshuffle() {
        adList.clear();
        adList.addAll(adSet);
        Collections.shuffle(adList, random);
        currentIterator = adList.iterator();
    }

    /**
     * Example: with ads A, B, C shuffled to B, C, A, calls return B, C, A, and the fourth call
     * reshuffles and returns the head of a new random order.
     */
    public InnerDiyLockAdConfig.LockAreaAd next() {
        if (!currentIterator.hasNext()) {
            reshuffle();
        }
        return currentIterator.next();
    }

    public void loadRewardVideoAd(BaseAdRequestConfig adRequestConfig,
                                  InnerLockRewardVideoAdListener rewardVideoAdListener) {
        ApiSdkLoaderAd.getInstance().getInnerDiyLockAd().subscribe(new ResponseObserver<BaseResponse<InnerDiyLockAdConfig>>(null) {
            @Override
            public void onSuccess(BaseResponse<InnerDiyLockAdConfig> response) {
                if (response.result != null &&
                        response.result.rewardVideoAds != null &&
                        !response.result.rewardVideoAds.isEmpty()) {
                    synchronized (DiyLockAdManager.class) {
                        adSet.addAll(response.result.rewardVideoAds);
                        // Each successful load restarts the iteration, so the ad handed out right
                        // after a load is the first of a fresh shuffle.
                        reshuffle();
                    }
                    if (null != rewardVideoAdListener) {
                        InnerLockRewardVideoAd rewardVideoAd = new InnerLockRewardVideoAd(
                                next());
                        rewardVideoAdListener.onRewardVideoAdLoad(rewardVideoAd);
                    }
                } else if (null != rewardVideoAdListener) {
                    rewardVideoAdListener.onError(-1, "http rewardVideoAds empty");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (null != rewardVideoAdListener) {
                    rewardVideoAdListener.onError(-1, "http onFailure");
                }
            }
        });
    }

    public static DiyLockAdManager getInstance() {
        return DiyLockAdManager.Holder.INSTANCE;
    }

    private static final class Holder {
        private static final DiyLockAdManager INSTANCE = new DiyLockAdManager();
    }

}
