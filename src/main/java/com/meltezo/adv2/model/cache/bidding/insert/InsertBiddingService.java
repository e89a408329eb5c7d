/*
 * Interstitial counterpart of BiddingCacheService, built on the same BidCacheBase. serveFromCache
 * purges stale entries, picks the best of the layered candidate and the cache, removes it from the
 * list and hands it over. On a miss, getMaxEcpmInsert starts a round through insertBidCache, while
 * the cache-only variant fails at once. load hands creation to InsertAdEnCs per network, and
 * setRealPrice hands pricing to InsertRealPrice.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import android.app.Activity;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.BidCacheBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import java.util.List;

/**
 * Interstitial bidding cache over AdConfig.istBidPos (1081 TT, 1087 KS, 1062 GDT, 1101 BD, 1114
 * noah). Loaded ads get their network's real price; a request takes the highest coef ecpm among the
 * cache and the layered candidate, or (unless cache only) loads a round and takes its best.
 * Entries expire after AdConfig.bidCacheTimeOut ms.
 */
public class InsertBiddingService extends BidCacheBase<CAdData> {
    /**
     * One shared instance holds the interstitial cache.
     */
    private static final InsertBiddingService INSTANCE = new InsertBiddingService();

    private InsertBiddingService() {
        super("insert");
    }

    public static InsertBiddingService getInstance() {
        return INSTANCE;
    }

    /** Background fill when the config allows this event and the cache holds too few ads. */
    public void insertBidCache(CacheEventType eventType, AdCallBack<CAdData> callBack) {
        // A non-null callback always forces a round, because a request is waiting; only background
        // calls are gated by startFill.
        if (callBack == null && !startFill(eventType)) {
            return;
        }
        // Loads with no page; page is set only when an ad is served from the cache.
        loadRound(null, callBack);
    }

    public void getMaxEcpmInsert(CAdData layered, String adPage, AdCallBack<CAdData> callBack) {
        if (!serveFromCache(layered, adPage, callBack)) {
            // requestBid names the cause of the round, but with a callback present startFill is
            // not consulted.
            insertBidCache(CacheEventType.requestBid, callBack);
        }
    }

    public void getMaxEcpmInsertOnlyUseCache(CAdData layered, String adPage, AdCallBack<CAdData> callBack) {
        if (!serveFromCache(layered, adPage, callBack)) {
            // Reports failure without loading anything.
            callBack.onAdFail("insert cache empty");
        }
    }

    private boolean serveFromCache(CAdData layered, String adPage, AdCallBack<CAdData> callBack) {
        removeInvalidOrTimeout();
        // If best returns the layered ad, remove finds nothing in the list, and the layered ad is
        // still handed over with the new page and load time.
        CAdData best = best(layered, cacheList);
        if (best == null) {
            return false;
        }
        cacheList.remove(best);
        // Load time and page are reset as in the video cache, but the cache and bid-model flags
        // are left as they were.
        best.setLoadTime(System.currentTimeMillis());
        best.getConfig().setAdPage(adPage);
        callBack.onAdLoad(best);
        return true;
    }

    @Override
    protected List<BidConfigObj> configuredPositions() {
        return AdConfigData.getInstance().getConfig().istBidPos;
    }

    @Override
    protected boolean isUsable(CAdData ad) {
        // An ad counts as usable once its entity is set, which the insert classes do only in their
        // load callbacks.
        return ad.getAdEntity() != null;
    }

    @Override
    protected boolean load(Activity activity, BidConfigObj bid, String adPage, long adReqId, AdCallBack<CAdData> one) {
        // InsertUtils matches the type string in the order TT, KS, GDT, BD, Ali, and the first
        // match decides. An unmatched type returns false so the round skips it.
        String type = String.valueOf(bid.getAdType());
        if (InsertUtils.isTT(type)) InsertAdEnCs.csTTInsert(bid, adReqId, one, activity);
        else if (InsertUtils.isKs(type)) InsertAdEnCs.sendKsInsert(bid, adReqId, one, activity);
        else if (InsertUtils.isGDT(type)) InsertAdEnCs.sendGdtInsert(bid, adReqId, one, activity);
        else if (InsertUtils.isBD(type)) InsertAdEnCs.sendBdInsert(bid, adReqId, one, activity);
        else if (InsertUtils.isAli(type)) InsertAdEnCs.sendAliInsert(bid, adReqId, one, activity);
        else return false;
        return true;
    }

    @Override
    protected void setRealPrice(CAdData ad) {
        // BD is checked last, and by the config's ad type rather than the ad object, so an ad that
        // matches an earlier network is priced by that network.
        if (InsertUtils.isTT(ad)) InsertRealPrice.setTTRealPrice(ad);
        else if (InsertUtils.isKs(ad)) InsertRealPrice.setKsRealPrice(ad);
        else if (InsertUtils.isGDT(ad)) InsertRealPrice.setGDTRealPrice(ad);
        else if (InsertUtils.isAli(ad)) InsertRealPrice.setAliRealPrice(ad);
        else if (InsertUtils.isBD(String.valueOf(ad.getConfig().getAdType()))) InsertRealPrice.setBDRealPrice(ad);
    }
}
