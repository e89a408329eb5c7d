package com.meltezo.adv2.model.cache.bidding.insert;

import android.app.Activity;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.utils.AppUtils;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Interstitial bidding cache over AdConfig.istBidPos (1081 TT, 1087 KS, 1062 GDT, 1101 BD, 1114
 * noah). Loaded ads get their network's real price; a request takes the highest coef ecpm among the
 * cache and the layered candidate, or (unless cache only) loads a round and takes its best.
 * Entries expire after AdConfig.bidCacheTimeOut ms.
 */
public class InsertBiddingService {
    private static final InsertBiddingService INSTANCE = new InsertBiddingService();
    private final List<CAdData> cacheList = new CopyOnWriteArrayList<>();
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    private final AtomicInteger reqId = new AtomicInteger();

    public static InsertBiddingService getInstance() {
        return INSTANCE;
    }

    /** Background fill when the config allows this event and the cache holds too few ads. */
    public void insertBidCache(CacheEventType eventType, AdCallBack<CAdData> callBack) {
        AdConfig config = AdConfigData.getInstance().getConfig();
        if (callBack == null) {
            if (config.isBidCache != 1 || config.bidLoadTypeList == null || !config.bidLoadTypeList.contains(eventType.getValue())) {
                return;
            }
            removeInvalidOrTimeout();
            if (cacheList.size() >= Math.min(positions().size(), config.maxBidCacheNum) || !isLoading.compareAndSet(false, true)) {
                return;
            }
        }
        loadRound(callBack);
    }

    public void getMaxEcpmInsert(CAdData layered, String adPage, AdCallBack<CAdData> callBack) {
        if (!serveFromCache(layered, adPage, callBack)) {
            insertBidCache(CacheEventType.requestBid, callBack);
        }
    }

    public void getMaxEcpmInsertOnlyUseCache(CAdData layered, String adPage, AdCallBack<CAdData> callBack) {
        if (!serveFromCache(layered, adPage, callBack)) {
            callBack.onAdFail("insert cache empty");
        }
    }

    public void readdToCacheListHead(CAdData ad) {
        if (ad == null || ad.getAdEntity() == null || cacheList.contains(ad)) {
            return;
        }
        ad.setCache(true);
        cacheList.add(0, ad);
    }

    private boolean serveFromCache(CAdData layered, String adPage, AdCallBack<CAdData> callBack) {
        removeInvalidOrTimeout();
        CAdData best = layered;
        for (CAdData ad : cacheList) {
            if (best == null || ad.getConfig().getCoefEcpm() > best.getConfig().getCoefEcpm()) best = ad;
        }
        if (best == null) {
            return false;
        }
        cacheList.remove(best);
        best.setLoadTime(System.currentTimeMillis());
        best.getConfig().setAdPage(adPage);
        callBack.onAdLoad(best);
        return true;
    }

    private List<BidConfigObj> positions() {
        List<BidConfigObj> list = new ArrayList<>();
        List<BidConfigObj> configs = AdConfigData.getInstance().getConfig().istBidPos;
        if (configs != null) {
            for (BidConfigObj bid : configs) {
                if (bid != null && bid.getAdType() != null && bid.getPosId() != null) list.add(bid);
            }
        }
        return list;
    }

    private void loadRound(AdCallBack<CAdData> callBack) {
        List<BidConfigObj> bids = positions();
        if (bids.isEmpty()) {
            if (callBack == null) isLoading.set(false);
            else callBack.onAdFail("insert bid positions empty");
            return;
        }
        final AtomicInteger left = new AtomicInteger(bids.size());
        final List<CAdData> loaded = new CopyOnWriteArrayList<>();
        Activity activity = AppUtils.getTopActivity();
        long adReqId = reqId.incrementAndGet();
        for (BidConfigObj bid : bids) {
            AdCallBack<CAdData> one = new AdCallBack<CAdData>() {
                @Override
                public void onAdLoad(CAdData ad) {
                    setRealPrice(ad);
                    loaded.add(ad);
                    if (left.decrementAndGet() == 0) finish(loaded, callBack);
                }

                @Override
                public void onAdFail(String msg) {
                    ALog.d("adSdk insert bid load fail:" + msg);
                    if (left.decrementAndGet() == 0) finish(loaded, callBack);
                }
            };
            String type = String.valueOf(bid.getAdType());
            if (InsertUtils.isTT(type)) InsertAdEnCs.csTTInsert(bid, adReqId, one, activity);
            else if (InsertUtils.isKs(type)) InsertAdEnCs.sendKsInsert(bid, adReqId, one, activity);
            else if (InsertUtils.isGDT(type)) InsertAdEnCs.sendGdtInsert(bid, adReqId, one, activity);
            else if (InsertUtils.isBD(type)) InsertAdEnCs.sendBdInsert(bid, adReqId, one, activity);
            else if (InsertUtils.isAli(type)) InsertAdEnCs.sendAliInsert(bid, adReqId, one, activity);
            else one.onAdFail("insert adType not support:" + type);
        }
    }

    private static void setRealPrice(CAdData ad) {
        if (InsertUtils.isTT(ad)) InsertRealPrice.setTTRealPrice(ad);
        else if (InsertUtils.isKs(ad)) InsertRealPrice.setkSRealPrice(ad);
        else if (InsertUtils.isGDT(ad)) InsertRealPrice.setGDTRealPrice(ad);
        else if (InsertUtils.isAli(ad)) InsertRealPrice.setAliRealPrice(ad);
        else if (InsertUtils.isBD(String.valueOf(ad.getConfig().getAdType()))) InsertRealPrice.setBDRealPrice(ad);
    }

    private void finish(List<CAdData> loaded, AdCallBack<CAdData> callBack) {
        if (callBack == null) isLoading.set(false);
        CAdData best = null;
        for (CAdData ad : loaded) {
            if (best == null || ad.getConfig().getCoefEcpm() > best.getConfig().getCoefEcpm()) best = ad;
        }
        for (CAdData ad : loaded) {
            if (ad != best || callBack == null) readdToCacheListHead(ad);
        }
        if (callBack == null) return;
        if (best == null) callBack.onAdFail("insert load fail");
        else callBack.onAdLoad(best);
    }

    private void removeInvalidOrTimeout() {
        long now = System.currentTimeMillis();
        Long timeout = AdConfigData.getInstance().getConfig().bidCacheTimeOut;
        cacheList.removeIf(ad -> ad == null || ad.getAdEntity() == null || ad.getConfig() == null
                || (timeout != null && now - ad.getCreateTime() > timeout));
    }
}
