/*
 * Keeps one shared cache of loaded reward videos on top of BidCacheBase, which provides cacheList,
 * best, removeInvalidOrTimeout, startFill and loadRound and calls the overrides below. getMaxEcpm
 * gives the price to beat, and getMaxEcpmVideo either takes a cached ad out of the list and hands
 * it over, or starts a load round. checkCacheNeedLoad starts a round with no callback to top the
 * cache up. For each configured position, load builds a typed video through create, counts the
 * request on AdCacheManagerV2 and starts loading.
 */
package com.meltezo.adv2.model.cache.bidding;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.innerdiylock.video.CAdVideoInnerDiyLock1Reward;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.video.CAdFullBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoAliReward;
import com.meltezo.adv2.model.video.CAdVideoBaiduReward;
import com.meltezo.adv2.model.video.CAdVideoTTReward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.log.AdSession;

import java.util.List;

/**
 * Reward-video bidding cache. A request takes the cached ad with the highest coef ecpm; with none
 * cached, one round loads every video bid position (AdConfig.gdtBidPos, types 1015 TT, 1099 BD
 * video, 1289 BD full screen, 1114 noah) and hands the best loaded ad to the caller, the others
 * go to the cache. Entries expire after AdConfig.bidCacheTimeOut ms.
 */
public class BiddingCacheService extends BidCacheBase<CAdVideoData> {
    /**
     * The only instance, since the constructor is private, so every caller works on the same cache
     * list.
     */
    private static final BiddingCacheService INSTANCE = new BiddingCacheService();

    private BiddingCacheService() {
        // Passes the "video" name to BidCacheBase; InsertBiddingService passes "insert".
        super("video");
    }

    public static BiddingCacheService getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 0 when nothing is cached, so any positive price beats an empty cache. The purge runs
     * first, so the value comes only from entries that removeInvalidOrTimeout keeps.
     */
    public double getMaxEcpm() {
        removeInvalidOrTimeout();
        CAdVideoData best = best(null, cacheList);
        return best == null ? 0d : best.getConfig().getCoefEcpm();
    }

    public void getMaxEcpmVideo(String adPage, AdSession adSession, AdCallBack<CAdVideoData> callBack) {
        removeInvalidOrTimeout();
        CAdVideoData best = best(null, cacheList);
        // The ad is used only if remove succeeds; when remove returns false, a fresh round loads
        // instead, so one list entry is not handed out twice.
        if (best != null && cacheList.remove(best)) {
            // A hit is restamped with the current time and marked as cached with bid model 1. Its
            // page is switched to the requester's, because a background fill may have loaded it
            // under "video_cache".
            best.setLoadTime(System.currentTimeMillis());
            best.setCache(true);
            best.setBidModel(1);
            best.getConfig().setAdPage(adPage);
            if (adSession != null) {
                // Code 2100 marks a cache hit in the session log, together with the winning coef
                // ecpm.
                adSession.pathAppend("videoCacheHit").codeMsg(2100, "video cache hit ecpm=" + best.getConfig().getCoefEcpm()).dumpAndReportLog();
            }
            callBack.onAdLoad(best);
            return;
        }
        // On a miss the callback is served by the round instead of the cache.
        loadRound(adPage, callBack);
    }

    /** Fills the cache in the background when the config allows this event and it holds too few ads. */
    public void checkCacheNeedLoad(CacheEventType eventType) {
        // No callback is passed, because no request waits on this fill; the loaded ads carry the
        // page "video_cache" until they are served.
        if (startFill(eventType)) {
            loadRound("video_cache", null);
        }
    }

    /** Drops the cached ads of one platform ("csj" = TT). */
    public void clearByPlatform(String platform) {
        if ("csj".equals(platform)) {
            // Matching is by entity class, so only TTRewardVideoAd entities are dropped; any
            // platform string other than "csj" removes nothing.
            cacheList.removeIf(ad -> ad.getAdEntity() instanceof TTRewardVideoAd);
        }
    }

    @Override
    protected List<BidConfigObj> configuredPositions() {
        // The config is read on every call, so a refreshed config changes the positions of the
        // next round.
        return AdConfigData.getInstance().getConfig().gdtBidPos;
    }

    @Override
    protected boolean isUsable(CAdVideoData ad) {
        // Uses the ad's own isAdEntityValid check.
        return ad.isAdEntityValid();
    }

    @Override
    protected boolean load(Activity activity, BidConfigObj bid, String adPage, long roundId, AdCallBack<CAdVideoData> callBack) {
        // Returns false for a type that create does not map, so the round skips that position and
        // no request is counted for it.
        CAdVideoData video = create(activity, bid, adPage, callBack);
        if (video == null) {
            return false;
        }
        // Only loads that are actually started are counted in reqNum.
        AdCacheManagerV2.getInstance().reqNum.incrementAndGet();
        video.loadAd();
        return true;
    }

    @Override
    protected void setRealPrice(CAdVideoData ad) {
        // Network pricing is shared with other callers through BiddingServiceDispatcher.
        BiddingServiceDispatcher.getInstance().setRealPrice(ad);
    }

    @Override
    protected void onRoundWinner(CAdVideoData ad) {
        // The round winner goes straight to the caller, so it is marked not cached, unlike a hit
        // in getMaxEcpmVideo.
        ad.setCache(false);
        ad.setBidModel(1);
    }

    private static CAdVideoData create(Activity activity, BidConfigObj bid, String adPage, AdCallBack<CAdVideoData> callBack) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdPage(adPage).build();
        // A missing start ecpm becomes 0; the AdExt also repeats the posId.
        AdEntity.AdExt adExt = new AdEntity.AdExt(bid.getStartEcpm() == null ? 0d : bid.getStartEcpm().doubleValue());
        adExt.posId = bid.getPosId();
        config.setAdExt(adExt);
        config.setPosId(bid.getPosId());
        // A null adId becomes 0.
        config.setAdid(bid.getAdId() == null ? 0 : bid.getAdId());
        config.setAdType(bid.getAdType());
        // bidAdm is set to the ad type written as a string.
        config.setBidAdm(String.valueOf(bid.getAdType()));
        String type = String.valueOf(bid.getAdType());
        // Matching is by prefix of the decimal type, so any code that starts with 1015 builds a TT
        // reward. The 1301 type is built without an activity.
        if (type.startsWith("1015")) return new CAdVideoTTReward(activity, config, callBack);
        if (type.startsWith("1099")) return new CAdVideoBaiduReward(activity, config, callBack);
        if (type.startsWith("1289")) return new CAdFullBaiduReward(activity, config, callBack);
        if (type.startsWith("1114")) return new CAdVideoAliReward(activity, config, callBack);
        if (type.startsWith("1301")) return new CAdVideoInnerDiyLock1Reward(config, callBack);
        // Any other type gives null, which load reports as false.
        return null;
    }
}
