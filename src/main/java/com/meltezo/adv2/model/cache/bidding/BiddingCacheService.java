package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.innerdiylock.video.CAdVideoInnerDiyLock1Reward;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.model.video.CAdFullBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.adv2.model.video.CAdVideoBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoTTReward;
import com.meltezo.adv2.utils.AppUtils;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.log.AdSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reward-video bidding cache. A request takes the cached ad with the highest coef ecpm; with none
 * cached, one round loads every video bid position (AdConfig.gdtBidPos, types 1015 TT, 1099 BD
 * video, 1289 BD full screen, 1114 noah) and hands the best loaded ad to the caller, the others
 * go to the cache. Entries expire after AdConfig.bidCacheTimeOut ms.
 */
public class BiddingCacheService {
    private static final BiddingCacheService INSTANCE = new BiddingCacheService();
    private final List<CAdVideoData> cacheList = new CopyOnWriteArrayList<>();
    private final AtomicBoolean isLoading = new AtomicBoolean(false);

    public static BiddingCacheService getInstance() {
        return INSTANCE;
    }

    public double getMaxEcpm() {
        removeInvalidOrTimeout();
        CAdVideoData best = best();
        return best == null ? 0d : best.getConfig().getCoefEcpm();
    }

    public void getMaxEcpmVideo(String adPage, AdSession adSession, AdCallBack<CAdVideoData> callBack) {
        removeInvalidOrTimeout();
        CAdVideoData best = best();
        if (best != null && cacheList.remove(best)) {
            best.setLoadTime(System.currentTimeMillis());
            best.setCache(true);
            best.setBidModel(1);
            best.getConfig().setAdPage(adPage);
            if (adSession != null) {
                adSession.pathAppend("videoCacheHit").codeMsg(2100, "video cache hit ecpm=" + best.getConfig().getCoefEcpm()).dumpAndReportLog();
            }
            callBack.onAdLoad(best);
            return;
        }
        loadRound(adPage, callBack);
    }

    public void readdToCacheListHead(CAdVideoData ad) {
        if (ad == null || !ad.isAdEntityValid() || cacheList.contains(ad)) {
            return;
        }
        ad.setCache(true);
        cacheList.add(0, ad);
    }

    /** Fills the cache in the background when the config allows this event and it holds too few ads. */
    public void checkCacheNeedLoad(CacheEventType eventType) {
        AdConfig config = AdConfigData.getInstance().getConfig();
        if (config.isBidCache != 1 || config.bidLoadTypeList == null || !config.bidLoadTypeList.contains(eventType.getValue())) {
            return;
        }
        removeInvalidOrTimeout();
        int target = Math.min(positions().size(), config.maxBidCacheNum);
        if (cacheList.size() >= target || !isLoading.compareAndSet(false, true)) {
            return;
        }
        loadRound("video_cache", null);
    }

    /** Drops the cached ads of one platform ("csj" = TT). */
    public void clearByPlatform(String platform) {
        if ("csj".equals(platform)) {
            cacheList.removeIf(ad -> ad.getAdEntity() instanceof TTRewardVideoAd);
        }
    }

    private CAdVideoData best() {
        CAdVideoData best = null;
        for (CAdVideoData ad : cacheList) {
            if (best == null || ad.getConfig().getCoefEcpm() > best.getConfig().getCoefEcpm()) {
                best = ad;
            }
        }
        return best;
    }

    private List<BidConfigObj> positions() {
        List<BidConfigObj> list = new ArrayList<>();
        List<BidConfigObj> configs = AdConfigData.getInstance().getConfig().gdtBidPos;
        if (configs != null) {
            for (BidConfigObj bid : configs) {
                if (bid != null && bid.getAdType() != null && bid.getPosId() != null) list.add(bid);
            }
        }
        return list;
    }

    private void loadRound(String adPage, AdCallBack<CAdVideoData> callBack) {
        List<BidConfigObj> bids = positions();
        if (bids.isEmpty()) {
            if (callBack == null) isLoading.set(false);
            else callBack.onAdFail("video bid positions empty");
            return;
        }
        final AtomicInteger left = new AtomicInteger(bids.size());
        final List<CAdVideoData> loaded = new CopyOnWriteArrayList<>();
        Activity activity = AppUtils.getTopActivity();
        for (BidConfigObj bid : bids) {
            AdCallBack<CAdVideoData> one = new AdCallBack<CAdVideoData>() {
                @Override
                public void onAdLoad(CAdVideoData ad) {
                    BiddingServiceDispatcher.getInstance().setRealPrice(ad);
                    loaded.add(ad);
                    if (left.decrementAndGet() == 0) finish(loaded, callBack);
                }

                @Override
                public void onAdFail(String msg) {
                    ALog.d("adSdk video bid load fail:" + msg);
                    if (left.decrementAndGet() == 0) finish(loaded, callBack);
                }
            };
            CAdVideoData video = create(activity, bid, adPage, one);
            if (video == null) {
                one.onAdFail("video adType not support:" + bid.getAdType());
            } else {
                AdCacheManagerV2.getInstance().reqNum.incrementAndGet();
                video.loadAd();
            }
        }
    }

    private void finish(List<CAdVideoData> loaded, AdCallBack<CAdVideoData> callBack) {
        if (callBack == null) isLoading.set(false);
        CAdVideoData best = null;
        for (CAdVideoData ad : loaded) {
            if (best == null || ad.getConfig().getCoefEcpm() > best.getConfig().getCoefEcpm()) best = ad;
        }
        for (CAdVideoData ad : loaded) {
            if (ad != best || callBack == null) readdToCacheListHead(ad);
        }
        if (callBack == null) return;
        if (best == null) {
            callBack.onAdFail("video load fail");
        } else {
            best.setCache(false);
            best.setBidModel(1);
            callBack.onAdLoad(best);
        }
    }

    private static CAdVideoData create(Activity activity, BidConfigObj bid, String adPage, AdCallBack<CAdVideoData> callBack) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage(adPage).build();
        AdEntity.AdExt adExt = new AdEntity.AdExt(bid.getStartEcpm() == null ? 0d : bid.getStartEcpm().doubleValue());
        adExt.posId = bid.getPosId();
        config.setAdExt(adExt);
        config.setPosId(bid.getPosId());
        config.setAdid(bid.getAdId() == null ? 0 : bid.getAdId());
        config.setAdType(bid.getAdType());
        config.setBidAdm(String.valueOf(bid.getAdType()));
        String type = String.valueOf(bid.getAdType());
        if (type.startsWith("1015")) return new CAdVideoTTReward(activity, config, callBack);
        if (type.startsWith("1099")) return new CAdVideoBaiduReward(activity, config, callBack);
        if (type.startsWith("1289")) return new CAdFullBaiduReward(activity, config, callBack);
        if (type.startsWith("1114")) return new CAdVideoAliReward(activity, config, callBack);
        if (type.startsWith("1301")) return new CAdVideoInnerDiyLock1Reward(config, callBack);
        return null;
    }

    private void removeInvalidOrTimeout() {
        long now = System.currentTimeMillis();
        Long timeout = AdConfigData.getInstance().getConfig().bidCacheTimeOut;
        cacheList.removeIf(ad -> ad == null || !ad.isAdEntityValid() || ad.getConfig() == null
                || (timeout != null && now - ad.getCreateTime() > timeout));
    }
}
