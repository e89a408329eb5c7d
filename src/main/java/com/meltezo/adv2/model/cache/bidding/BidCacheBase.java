/*
 * Subclasses provide the positions, the usability test, the per-position load and the price
 * setting, and this class runs the rounds. loadRound starts one load per valid position and counts
 * the answers. The last answer calls finish, which picks the best ad, gives it to the caller and
 * puts the rest at the head of cacheList. isLoading controls background fills only: startFill sets
 * it, and a round without a caller clears it.
 */
package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.utils.AppUtils;
import com.meltezo.base.sdk.ad.api.ICAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A bidding cache of one kind of ad ({@link #kind}, in messages). One round loads every bid
 * position of the kind and hands the best loaded ad (highest coef ecpm) to the caller, the others
 * go to the cache; a round without a caller fills the cache. Entries expire after
 * AdConfig.bidCacheTimeOut ms.
 */
public abstract class BidCacheBase<T extends ICAdData> {
    /**
     * Copy-on-write, so iteration and removeIf see a snapshot while loads add ads. Ads are added
     * at index 0, so the newest come first.
     */
    protected final List<T> cacheList = new CopyOnWriteArrayList<>();
    /**
     * Only startFill's compareAndSet sets this, so at most one background fill runs at a time. A
     * fill that startFill allowed must end in a loadRound without a caller, or the flag stays set
     * and blocks every later fill.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Starts at 0 and is incremented per round, so the first round id is 1. Every load of a round
     * gets the same id.
     */
    private final AtomicInteger reqId = new AtomicInteger();
    private final String kind;

    protected BidCacheBase(String kind) {
        this.kind = kind;
    }

    /** The configured bid positions of this kind; may be null. */
    protected abstract List<BidConfigObj> configuredPositions();

    /** Whether a held ad can still be shown. */
    protected abstract boolean isUsable(T ad);

    /** Starts loading one position of a round; false when its ad type is not supported. */
    protected abstract boolean load(Activity activity, BidConfigObj bid, String adPage, long roundId, AdCallBack<T> callBack);

    protected abstract void setRealPrice(T ad);

    /** Called on the best ad of a round before it goes to the caller. */
    protected void onRoundWinner(T ad) {
    }

    public void readdToCacheListHead(T ad) {
        // Null ads, unusable ads and ads already held (by equals) are not added.
        if (ad == null || !isUsable(ad) || cacheList.contains(ad)) {
            return;
        }
        ad.setCache(true);
        cacheList.add(0, ad);
    }

    /** Whether a background fill should start: the config allows this event and the cache holds too few ads. */
    protected boolean startFill(CacheEventType eventType) {
        AdConfig config = AdConfigData.getInstance().getConfig();
        // For example, the exposure event (2) with a bidLoadTypeList of [1, 3] starts nothing, and
        // so does any isBidCache other than 1.
        if (config.isBidCache != 1 || config.bidLoadTypeList == null || !config.bidLoadTypeList.contains(eventType.getValue())) {
            return false;
        }
        removeInvalidOrTimeout();
        // The target is capped by both the number of valid positions and the config maximum. For
        // example, 4 positions and a maxBidCacheNum of 2 give a target of 2, so with 1 ad cached
        // and no fill running this returns true and sets the flag. The compareAndSet runs last, so
        // only one caller wins.
        int target = Math.min(positions().size(), config.maxBidCacheNum);
        return cacheList.size() < target && isLoading.compareAndSet(false, true);
    }

    /** The ad with the highest coef ecpm among start and ads, or null. */
    protected T best(T start, List<T> ads) {
        T best = start;
        for (T ad : ads) {
            // The comparison is strict, so on a tie the earlier ad stays. A null start takes the
            // first ad, and a null start with an empty list gives null.
            if (best == null || ad.getConfig().getCoefEcpm() > best.getConfig().getCoefEcpm()) {
                best = ad;
            }
        }
        return best;
    }

    private List<BidConfigObj> positions() {
        List<BidConfigObj> list = new ArrayList<>();
        List<BidConfigObj> configs = configuredPositions();
        if (configs != null) {
            for (BidConfigObj bid : configs) {
                // Entries missing an ad type or a posId are dropped, so they neither load nor
                // count toward the fill target.
                if (bid != null && bid.getAdType() != null && bid.getPosId() != null) list.add(bid);
            }
        }
        return list;
    }

    protected void loadRound(String adPage, AdCallBack<T> callBack) {
        List<BidConfigObj> bids = positions();
        if (bids.isEmpty()) {
            // With nothing to load, a background fill clears its flag and a caller gets a failure.
            if (callBack == null) isLoading.set(false);
            else callBack.onAdFail(kind + " bid positions empty");
            return;
        }
        // Counts outstanding loads, and the answer that brings it to zero calls finish exactly
        // once. This requires each load to call its callback exactly once; a load that never
        // answers leaves the round unfinished.
        final AtomicInteger left = new AtomicInteger(bids.size());
        final List<T> loaded = new CopyOnWriteArrayList<>();
        // May be null; it is passed to load as it is.
        Activity activity = AppUtils.getTopActivity();
        long roundId = reqId.incrementAndGet();
        for (BidConfigObj bid : bids) {
            AdCallBack<T> one = new AdCallBack<T>() {
                @Override
                public void onAdLoad(T ad) {
                    // The real price is set before the ad joins the round's list, ahead of the
                    // comparison in finish.
                    setRealPrice(ad);
                    loaded.add(ad);
                    if (left.decrementAndGet() == 0) finish(loaded, callBack);
                }

                @Override
                public void onAdFail(String msg) {
                    ALog.d("adSdk " + kind + " bid load fail:" + msg);
                    if (left.decrementAndGet() == 0) finish(loaded, callBack);
                }
            };
            if (!load(activity, bid, adPage, roundId, one)) {
                // An unsupported type counts as a failed answer, so the counter still reaches
                // zero.
                one.onAdFail(kind + " adType not support:" + bid.getAdType());
            }
        }
    }

    private void finish(List<T> loaded, AdCallBack<T> callBack) {
        // A round without a caller ends here, so the next fill may start.
        if (callBack == null) isLoading.set(false);
        T best = best(null, loaded);
        for (T ad : loaded) {
            // The winner goes to the caller and is not cached, while every other ad goes to the
            // head of the list. For example, A(5), B(8), C(3) with a caller give B to the caller
            // and leave [C, A, …]; without a caller the list becomes [C, B, A, …].
            if (ad != best || callBack == null) readdToCacheListHead(ad);
        }
        if (callBack == null) return;
        if (best == null) {
            callBack.onAdFail(kind + " load fail");
        } else {
            // The hook runs only in rounds that have a caller, and only for the winner.
            onRoundWinner(best);
            callBack.onAdLoad(best);
        }
    }

    protected void removeInvalidOrTimeout() {
        long now = System.currentTimeMillis();
        Long timeout = AdConfigData.getInstance().getConfig().bidCacheTimeOut;
        // Drops null ads, unusable ads and ads without a config, and, when a timeout is set, ads
        // older than it counting from their creation. For example, a timeout of 1800000 ms removes
        // an ad created 31 minutes ago. A null timeout means nothing expires.
        cacheList.removeIf(ad -> ad == null || !isUsable(ad) || ad.getConfig() == null
                || (timeout != null && now - ad.getCreateTime() > timeout));
    }
}
