/*
 * An abstract base for reward-video ads. Subclasses load and show the ad and carry its session,
 * reward listener, bidding flag and eCPM. The base adds the bid model, a price to report with a
 * completed reward (getOrder), and a cache-timeout check driven by the request config.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.log.AdSession;

public abstract class CAdVideoData<T> implements ICAdData<T> {
    protected int bidModel = 0;


    @Override
    public int getBidModel() {
        return bidModel;
    }

    public void setBidModel(int bidModel) {
        this.bidModel = bidModel;
    }

    public abstract boolean isAdEntityValid();

    public abstract void loadAd();

    public abstract void showAd(Activity activity);

    public abstract void showAd(Fragment fragment);

    public abstract AdSession getAdSession();

    public abstract void setAdSession(AdSession session);

    public abstract int getSubAdType();

    public abstract void setRewardAdListener(RewardVideoAdListener listener);

    public abstract void setBiddingFlag(Integer biddingFlag);

    public abstract Integer getBiddingFlag();

    public abstract Double getEcpm();

    /**
     * A reward video carries a reward.
     */
    public boolean hasAdReward() {
        return true;
    }

    /**
     * The price reported with a completed reward: getEcpm() as an int, else the ecpm the request
     * config holds, 0 when neither is known.
     */
    public int getOrder() {
        // The fraction is dropped: an eCPM of 12.9 gives 12. When getEcpm is null, the config's
        // original eCPM is used, or 0 when there is no config.
        Double ecpm = getEcpm();
        if (ecpm == null) {
            return getConfig() == null ? 0 : (int) getConfig().getOriginalEcpm();
        }
        return ecpm.intValue();
    }

    public boolean isQueueCacheTimeout() {
        //如果0的话，会每次都认为超时了
        int time = getConfig() == null ? 0 : getConfig().getQueueCacheTime();
        // queueCacheTime is in seconds, and 0 or less means the ad never times out. Example: a
        // time of 30 with an ad created 31000 ms ago gives 31000 > 30000, so it has timed out.
        // getCreateTime must use the currentTimeMillis clock for this comparison to hold, and
        // 1000L keeps the product in long arithmetic.
        return time > 0 && System.currentTimeMillis() - getCreateTime() > time * 1000L;
    }


    /**
     * 有的需要传Activity
     */
    public void loadAd(Activity activity) {
        // By default the Activity is ignored and the no-argument load runs. Subclasses that need
        // an Activity override this method.
        loadAd();
    }
}
