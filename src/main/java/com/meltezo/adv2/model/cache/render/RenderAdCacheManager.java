/*
 * Keeps an in-memory cache of loaded render ads in two queues: standalone render ads, and item ads
 * that are grouped into one wrap ad. checkCacheNeedLoad prunes expired entries and starts a
 * background fill through loadBidRenderAd when the config allows the event and the queues hold
 * fewer ads than the target. getMaxEcpmRender serves a request by comparing the head render ad
 * against a freshly assembled wrap, and falls back to a realtime load on a miss. Both paths share
 * the two queues and the isLoading flag, and unused ads go back to the queue heads through
 * readdToCacheListHead.
 */
package com.meltezo.adv2.model.cache.render;

import android.app.Activity;

import com.meltezo.adv2.AdSdkUtils;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.BiddingServiceDispatcher;
import com.meltezo.adv2.model.video.CAdDataGdtRenderOneImage;
import com.meltezo.adv2.model.video.CAdDataGdtRenderTaskCenterAction;
import com.meltezo.adv2.model.video.CAdDataTTRenderOneImage;
import com.meltezo.adv2.model.video.ItemCAdVideoBaiduRenderTaskCenterOne;
import com.meltezo.adv2.model.video.ItemCAdVideoGdtRenderTaskCenterOne;
import com.meltezo.adv2.model.video.ItemCAdVideoKsRenderTaskCenterOne;
import com.meltezo.adv2.model.video.ItemCAdVideoRenderTaskCenterBase;
import com.meltezo.adv2.model.video.ItemCAdVideoTTRenderTaskCenterOne;
import com.meltezo.adv2.model.video.WrapCAdDataRenderTaskCenterAction;
import com.meltezo.adv2.utils.AppUtils;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.log.AdSession;
import com.meltezo.base.sdk.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RenderAdCacheManager {
    /**
     * Cache lifetime in milliseconds: 5 * 60 * 1000 = 300000, i.e. five minutes measured from each
     * ad's create time in removeInvalidOrTimeout.
     */
    private static final long REND_CACHE_TIMEOUT = 5 * 60 * 1000L;
    /**
     * Standalone render ads, served one at a time from index 0 after sorting. CopyOnWriteArrayList
     * iterators work on a snapshot, so the removeIf and for-each passes below never throw
     * ConcurrentModificationException when load callbacks add entries.
     */
    private final List<CAdVideoData> renderDataList = new CopyOnWriteArrayList<>();
    /**
     * Item ads that are never served alone. assembleWrapCandidate groups up to maxItemCount of
     * them into one wrap, and they leave this queue only when that wrap is actually used.
     */
    private final List<CAdVideoData> itemRenderList = new CopyOnWriteArrayList<>();
    /**
     * Set only by background fills (null callback), so at most one fill runs at a time;
     * finishIfNeeded or the empty-config branch clears it.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);

    private RenderAdCacheManager() {
    }

    /**
     * Holder.INSTANCE is created when Holder is first initialized, on the first call here, and JVM
     * class initialization makes it a single instance.
     */
    public static RenderAdCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initCache() {
        checkCacheNeedLoad(CacheEventType.init);
    }

    public void clear() {
        renderDataList.clear();
        itemRenderList.clear();
    }

    /**
     * Background refill gate. Pruning runs before counting so that expired entries don't count
     * toward the target. The target is compared with both queues together: with a target of 3, one
     * render ad plus two cached items skips the load.
     */
    public void checkCacheNeedLoad(CacheEventType eventType) {
        if (!canTriggerLoad(eventType)) {
            return;
        }
        removeInvalidOrTimeout();
        int target = getTargetCacheCount();
        if (target <= 0) {
            return;
        }
        int validSize = renderDataList.size() + itemRenderList.size();
        if (validSize >= target) {
            ALog.d("adSdk render cache enough size:" + validSize + ",target:" + target);
            return;
        }
        loadBidRenderAd(eventType, "gdtRender_cache", null, null);
    }

    /**
     * Serves a request from the cache when pickMaxEcpmFromCache finds anything; the chosen ad has
     * already been removed from its queue and is stamped with the current time, the cache and
     * bid-model marks and the requesting page. On a miss the request becomes a realtime load with
     * the caller's callback, which answers with a newly loaded ad, an assembled wrap or a failure.
     */
    public void getMaxEcpmRender(String adPage, AdSession adSession, final AdCallBack<CAdVideoData> callBack) {
        removeInvalidOrTimeout();
        CAdVideoData target = pickMaxEcpmFromCache(adPage);
        if (target != null) {
            target.setLoadTime(System.currentTimeMillis());
            target.setCache(true);
            target.setBidModel(1);
            target.getConfig().setAdPage(adPage);
            ALog.d("adSdk render cache hit ecpm:" + target.getConfig().getCoefEcpm()
                    + ",adType:" + target.getAdType() + ",posId:" + target.getConfig().getPosId());
            if (adSession != null) {
                adSession.pathAppend("renderCacheHit").codeMsg(2400,
                        "render cache hit ecpm=" + target.getConfig().getCoefEcpm()).dumpAndReportLog();
            }
            callBack.onAdLoad(target);
            return;
        }
        if (adSession != null) {
            adSession.pathAppend("renderCacheEmpty").codeMsg(2401,
                    "render cache empty, request realtime").dumpAndReportLog();
        }
        loadBidRenderAd(CacheEventType.requestBid, adPage, adSession, callBack);
    }

    /**
     * Compares the head of renderDataList, after sortCAdData, with a wrap built from
     * itemRenderList, using coefficient eCPM. The wrap wins only if there is no usable render head
     * or its eCPM is strictly greater, so wrap 50 against render 50 returns the render ad. Only
     * the winner is removed. A losing wrap hands its items back via releaseItems, and those items
     * stay in itemRenderList because consumeWrapItems runs only for a winning wrap.
     */
    private CAdVideoData pickMaxEcpmFromCache(String adPage) {
        CAdVideoData topRender = null;
        if (!renderDataList.isEmpty()) {
            AdSdkUtils.sortCAdData(renderDataList);
            CAdVideoData first = renderDataList.get(0);
            // A head with a null config is not a candidate. It is not removed either, so a null
            // return can leave it in place.
            if (first != null && first.getConfig() != null) {
                topRender = first;
            }
        }
        WrapCAdDataRenderTaskCenterAction wrap = assembleWrapCandidate(adPage);
        if (wrap == null) {
            // A non-null topRender is the object at index 0, so remove(0) returns that same
            // object.
            return topRender != null ? renderDataList.remove(0) : null;
        }
        double wrapEcpm = wrap.getConfig().getCoefEcpm();
        double renderEcpm = topRender == null ? -1 : topRender.getConfig().getCoefEcpm();
        if (topRender == null || renderEcpm < wrapEcpm) {
            ALog.d("adSdk render no3 wrap win, wrap:" + wrapEcpm + ",render:" + renderEcpm);
            consumeWrapItems(wrap);
            wrap.notifyBiddingWin();
            return wrap;
        }
        ALog.d("adSdk render no3 wrap lose to render, wrap:" + wrapEcpm + ",render:" + renderEcpm);
        wrap.releaseItems();
        return renderDataList.remove(0);
    }

    /**
     * Takes the first limit entries of the sorted item queue that are item instances, without
     * removing them. limit is the smaller of the queue size and maxItemCount, so with 7 queued
     * items and a cap of 5 only the first five go in. Returns null when the queue is empty or
     * holds no item instances.
     */
    private WrapCAdDataRenderTaskCenterAction assembleWrapCandidate(String adPage) {
        if (itemRenderList.isEmpty()) {
            return null;
        }
        AdSdkUtils.sortCAdData(itemRenderList);
        int limit = Math.min(itemRenderList.size(), RenderTaskCenterNo3.maxItemCount());
        List<ItemCAdVideoRenderTaskCenterBase<?>> items = new ArrayList<>(limit);
        for (CAdVideoData data : itemRenderList) {
            if (items.size() >= limit) {
                break;
            }
            if (data instanceof ItemCAdVideoRenderTaskCenterBase) {
                items.add((ItemCAdVideoRenderTaskCenterBase<?>) data);
            }
        }
        if (items.isEmpty()) {
            return null;
        }
        BaseAdRequestConfig config = buildWrapConfig(adPage);
        return new WrapCAdDataRenderTaskCenterAction(items, config, null);
    }

    /**
     * The wrap's type, position id and bid string all come from the fixed wrap ad type rather than
     * from any bid config.
     */
    private BaseAdRequestConfig buildWrapConfig(String adPage) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setAdPage(adPage == null ? "gdtRender" : adPage)
                .build();
        config.setAdExt(new AdEntity.AdExt());
        config.setAdType(AdType.WRAP_RENDER_TASK_CENTER_ACTION_NO3);
        config.setPosId(String.valueOf(AdType.WRAP_RENDER_TASK_CENTER_ACTION_NO3));
        config.setBidAdm(String.valueOf(AdType.WRAP_RENDER_TASK_CENTER_ACTION_NO3));
        return config;
    }

    /**
     * Removes the wrap's items from itemRenderList by equality so they cannot be served twice; it
     * is called only once a wrap has been chosen.
     */
    private void consumeWrapItems(WrapCAdDataRenderTaskCenterAction wrap) {
        for (ItemCAdVideoRenderTaskCenterBase<?> item : wrap.getItems()) {
            itemRenderList.remove(item);
        }
        ALog.d("adSdk render no3 item queue left:" + itemRenderList.size());
    }

    /**
     * Returns an unused ad to the front of its queue so that the next pick sees it first. A wrap
     * is split back into its items, which are inserted in reverse to keep their order: items a, b,
     * c go in as c, then b, then a, leaving a, b, c at the head. Invalid entities and entries
     * already queued are skipped, so repeated calls don't create duplicates.
     */
    public void readdToCacheListHead(CAdVideoData data) {
        if (data == null || !data.isAdEntityValid()) {
            return;
        }
        if (data instanceof WrapCAdDataRenderTaskCenterAction) {
            List<ItemCAdVideoRenderTaskCenterBase<?>> items = ((WrapCAdDataRenderTaskCenterAction) data).releaseItems();
            for (int i = items.size() - 1; i >= 0; i--) {
                ItemCAdVideoRenderTaskCenterBase<?> item = items.get(i);
                if (item != null && item.isAdEntityValid() && !itemRenderList.contains(item)) {
                    item.setCache(true);
                    itemRenderList.add(0, item);
                }
            }
            ALog.d("adSdk render no3 wrap readd items, item queue size:" + itemRenderList.size());
            return;
        }
        if (!renderDataList.contains(data)) {
            data.setCache(true);
            renderDataList.add(0, data);
            ALog.d("adSdk render readd cache size:" + renderDataList.size());
        }
    }

    /**
     * Requests every eligible bid config in parallel. A null callback means a background fill,
     * guarded by isLoading. A non-null callback means a realtime request: it bypasses the guard
     * and uses only configs with lowReq 1. leftCount tracks the outstanding answers, and the last
     * answer calls finishIfNeeded.
     */
    private void loadBidRenderAd(CacheEventType eventType, final String adPage, AdSession adSession, final AdCallBack<CAdVideoData> adCallBack) {
        if (adCallBack == null && !isLoading.compareAndSet(false, true)) {
            ALog.d("adSdk render cache loading, skip");
            return;
        }
        List<BidConfigObj> configs = getRequestRenderConfigs(adCallBack != null);
        if (configs.isEmpty()) {
            if (adCallBack != null) {
                adCallBack.onAdFail("renderBidPosV2为空");
            }
            // Only a background fill set the flag; a realtime call leaves a running fill's flag.
            if (adCallBack == null) {
                isLoading.set(false);
            }
            return;
        }
        final AtomicInteger leftCount = new AtomicInteger(configs.size());
        final AtomicBoolean callbackDone = new AtomicBoolean(false);
        for (BidConfigObj bid : configs) {
            // loadRenderAd can call back synchronously (activity check, unsupported type), which
            // is why leftCount holds the full size before the loop starts.
            loadRenderAd(AppUtils.getTopActivity(), bid, adPage, adSession, new AdCallBack<CAdVideoData>() {
                @Override
                public void onAdLoad(CAdVideoData adData) {
                    setRealPrice(adData);
                    adData.setBidModel(1);
                    int left = leftCount.decrementAndGet();
                    // Each loaded ad is routed here. Item ads always go to the item queue. The
                    // first non-item ad of a realtime request goes to the caller, and callbackDone
                    // ensures only one does. Every other non-item ad goes to the render cache
                    // head. With three configs where the second answer is the first non-item ad,
                    // that ad is delivered and later non-item ads are cached.
                    if (adData instanceof ItemCAdVideoRenderTaskCenterBase) {
                        readdToItemListHead((ItemCAdVideoRenderTaskCenterBase<?>) adData);
                    } else if (adCallBack != null && callbackDone.compareAndSet(false, true)) {
                        adData.setCache(false);
                        adCallBack.onAdLoad(adData);
                    } else {
                        readdToCacheListHead(adData);
                    }
                    // The load branch passes a null message, so when the final answer is a load,
                    // finishIfNeeded falls back to the generic failure text.
                    finishIfNeeded(left, callbackDone, adCallBack, adPage, null);
                }

                @Override
                public void onAdFail(String message) {
                    int left = leftCount.decrementAndGet();
                    ALog.d("adSdk render load fail:" + message);
                    finishIfNeeded(left, callbackDone, adCallBack, adPage, message);
                }
            });
        }
    }

    /**
     * Builds a request config from one bid entry and starts the loader chosen by the reduced type.
     * Every path ends in exactly one callback, either from the loader or from an immediate
     * onAdFail.
     */
    private void loadRenderAd(Activity activity, BidConfigObj bid, String adPage, AdSession adSession, final AdCallBack<CAdVideoData> adCallBack) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            adCallBack.onAdFail("render activity is null or finishing");
            return;
        }
        // Reduce extended ad types to their four-digit base type
        int renderAdType = bid.getAdType();
        // Example: 1234567 is divided by 100 to give 12345, which is still above 10000 and becomes
        // 1234. A five-digit 12345 skips the first step and also ends at 1234.
        if (renderAdType > 100000) {
            renderAdType = renderAdType / 100;
        }
        if (renderAdType > 10000) {
            renderAdType = renderAdType / 10;
        }
        ALog.d("[loadRenderAd]adSdk **** adType:"+ bid.getAdType()+ ", type:" + renderAdType);

        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setAdPage(adPage == null ? "gdtRender" : adPage)
                .build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        adExt.posId = bid.getPosId();
        config.setAdExt(adExt);
        config.setPosId(bid.getPosId());
        config.setAdid(bid.getAdId() == null ? 0 : bid.getAdId());
        // The bid string is built from the full, unreduced ad type, while the switch below uses
        // the reduced one.
        config.setAdType(bid.getAdType() == null ? 0 : bid.getAdType());
        config.setBidAdm(String.valueOf(config.getAdType()));
        if (adSession != null) {
            adSession.pathAppend("loadTaskActionRenderAd(" + config.getPosId() + "@" + config.getAdid() + "@" + config.getAdType() + ")")
                    .codeMsg(2402, "load render").dumpAndReportLog();
        }
        switch (renderAdType) {
            case AdType.ITEM_GDT_RENDER_TASK_CENTER_ONE:
                new ItemCAdVideoGdtRenderTaskCenterOne(activity, config, adCallBack).loadAd();
                break;
            case AdType.ITEM_TT_RENDER_TASK_CENTER_ONE:
                new ItemCAdVideoTTRenderTaskCenterOne(config, adCallBack).loadAd();
                break;
            case AdType.ITEM_KS_RENDER_TASK_CENTER_ONE:
                new ItemCAdVideoKsRenderTaskCenterOne(config, adCallBack).loadAd();
                break;
            case AdType.ITEM_BAIDU_RENDER_TASK_CENTER_ONE:
                new ItemCAdVideoBaiduRenderTaskCenterOne(config, adCallBack).loadAd();
                break;
            case AdType.GDT_RENDER_ONE_IMAGE:
                new CAdDataGdtRenderOneImage(activity, config, adCallBack).loadAd();
                break;
            case AdType.GDT_RENDER_TASK_CENTER:
                new CAdDataGdtRenderTaskCenterAction(activity, config, adCallBack).loadAd();
                break;
            case AdType.TT_RENDER_ONE_IMAGE:
                new CAdDataTTRenderOneImage(config, adCallBack).loadAd();
                break;
            // A type that reduces to none of these cases fails at once, and this still counts down
            // leftCount in the caller.
            default:
                adCallBack.onAdFail("render adType not support:" + bid.getAdType());
                break;
        }
    }

    private void setRealPrice(CAdVideoData adData) {
        BiddingServiceDispatcher.getInstance().setRealPrice(adData);
    }

    /**
     * Runs the end-of-batch logic only for the last answer, when leftCount reaches 0. A background
     * batch just clears isLoading. A realtime batch that already delivered an ad stops here.
     * Otherwise it tries a wrap from the item queue, which holds both the items this batch just
     * added and older cached ones, and it fails only if no wrap can be built. The failure text is
     * the message of the final answer.
     */
    private void finishIfNeeded(int leftCount, AtomicBoolean callbackDone,
                                AdCallBack<CAdVideoData> adCallBack, String adPage, String failMessage) {
        if (leftCount > 0) {
            return;
        }
        if (adCallBack == null) {
            isLoading.set(false);
        }
        if (adCallBack == null || callbackDone.get()) {
            return;
        }
        WrapCAdDataRenderTaskCenterAction wrap = assembleWrapCandidate(adPage);
        // compareAndSet stops the wrap from being delivered if callbackDone was set in the
        // meantime.
        if (wrap != null && callbackDone.compareAndSet(false, true)) {
            consumeWrapItems(wrap);
            wrap.notifyBiddingWin();
            wrap.setCache(false);
            wrap.setBidModel(1);
            wrap.setLoadTime(System.currentTimeMillis());
            ALog.d("adSdk render no3 wrap assembled on realtime request, ecpm:" + wrap.getConfig().getCoefEcpm());
            adCallBack.onAdLoad(wrap);
            return;
        }
        adCallBack.onAdFail(failMessage == null ? "render load fail" : failMessage);
    }

    /**
     * Filters renderBidPosV2 into the configs to request. An entry needs an ad type, a position
     * id, a render type and a position id outside its cooldown; realtime requests also require
     * lowReq 1. Returns an empty list, never null, when nothing qualifies.
     */
    private List<BidConfigObj> getRequestRenderConfigs(boolean onlyLowReq) {
        List<BidConfigObj> configs = AdConfigData.getInstance().getConfig().renderBidPosV2;
        List<BidConfigObj> requestConfigs = new ArrayList<>();
        if (configs == null || configs.isEmpty()) {
            ALog.d("adSdk render 当前renderBidPosV2为空");
            return requestConfigs;
        }
        ALog.d("adSdk render 当前renderBidPosV2 size:" + configs.size());
        ALog.d("renderBidPosV2=" + GsonUtils.toJson(configs));
        for (BidConfigObj bid : configs) {
            if (bid == null || bid.getAdType() == null || bid.getPosId() == null) {
                continue;
            }
            if (onlyLowReq && bid.getLowReq() != 1) {
                continue;
            }
            if (isRenderType(bid.getAdType()) && isCanReq(bid)) {
                requestConfigs.add(bid);
            }
        }
        return requestConfigs;
    }

    private void testPosId(List<BidConfigObj> configs) {
        configs.clear();
        BidConfigObj bidConfigObj1 = new BidConfigObj();
        bidConfigObj1.setAdId(5000);
        bidConfigObj1.setPosId("986457121");
        bidConfigObj1.setAdType(AdType.ITEM_TT_RENDER_TASK_CENTER_ONE);
        configs.add(bidConfigObj1);
        BidConfigObj bidConfigObj2 = new BidConfigObj();
        bidConfigObj2.setAdId(5001);
        bidConfigObj2.setPosId("986457122");
        bidConfigObj2.setAdType(AdType.ITEM_TT_RENDER_TASK_CENTER_ONE);
        configs.add(bidConfigObj2);
        BidConfigObj bidConfigObj3 = new BidConfigObj();
        bidConfigObj3.setAdId(5002);
        bidConfigObj3.setPosId("986457120");
        bidConfigObj3.setAdType(AdType.ITEM_TT_RENDER_TASK_CENTER_ONE);
        configs.add(bidConfigObj3);
    }

    /**
     * Background loads require isBidCache 1 and the event's value in bidLoadTypeList; a missing
     * list blocks every event.
     */
    private boolean canTriggerLoad(CacheEventType eventType) {
        if (AdConfigData.getInstance().getConfig().isBidCache != 1) {
            return false;
        }
        List<Integer> loadTypes = AdConfigData.getInstance().getConfig().bidLoadTypeList;
        return loadTypes != null && loadTypes.contains(eventType.getValue());
    }

    /**
     * Counts render-type configs regardless of lowReq or cooldown, capped by maxBidCacheNum. Four
     * render configs with a cap of 2 give a target of 2, and a cap of 0 or less disables refills.
     */
    private int getTargetCacheCount() {
        List<BidConfigObj> configs = AdConfigData.getInstance().getConfig().renderBidPosV2;
        if (configs == null || configs.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (BidConfigObj bid : configs) {
            if (bid != null && bid.getAdType() != null && isRenderType(bid.getAdType())) {
                count++;
            }
        }
        return Math.min(count, AdConfigData.getInstance().getConfig().maxBidCacheNum);
    }

    /**
     * Matches by decimal prefix, so an extended type whose digits start with a base type counts as
     * that type; item types are checked through RenderTaskCenterNo3.
     */
    private boolean isRenderType(Integer adType) {
        if (adType == null) {
            return false;
        }
        String type = String.valueOf(adType);
        return type.startsWith(String.valueOf(AdType.GDT_RENDER_ONE_IMAGE))
                || type.startsWith(String.valueOf(AdType.GDT_RENDER_TASK_CENTER))
                || type.startsWith(String.valueOf(AdType.TT_RENDER_ONE_IMAGE))
                || RenderTaskCenterNo3.isItemAdType(adType);
    }

    /**
     * reqFre is in seconds: reqFre 30 gives a 30000 ms cooldown. A position id with a cached entry
     * in either queue created 20 s ago is skipped, while an entry created 40 s ago does not block
     * it.
     */
    private boolean isCanReq(BidConfigObj bid) {
        String posId = bid.getPosId();
        int cd = AdConfigData.getInstance().getConfig().reqFre * 1000;
        long now = System.currentTimeMillis();
        return isPosIdOutOfCd(renderDataList, posId, now, cd)
                && isPosIdOutOfCd(itemRenderList, posId, now, cd);
    }

    private boolean isPosIdOutOfCd(List<CAdVideoData> list, String posId, long now, int cd) {
        for (CAdVideoData data : list) {
            if (data == null || data.getConfig() == null) {
                continue;
            }
            // equalsIgnoreCase is called on the bid's id, which getRequestRenderConfigs has
            // already checked for null.
            if (posId.equalsIgnoreCase(data.getConfig().getPosId()) && (now - data.getCreateTime() <= cd)) {
                return false;
            }
        }
        return true;
    }

    private void removeInvalidOrTimeout() {
        long now = System.currentTimeMillis();
        removeInvalidOrTimeout(renderDataList, now, REND_CACHE_TIMEOUT);
        removeInvalidOrTimeout(itemRenderList, now, REND_CACHE_TIMEOUT);
    }

    private void removeInvalidOrTimeout(List<CAdVideoData> list, long now, long timeout) {
        if (list.isEmpty()) {
            return;
        }
        list.removeIf(data -> {
            // Null entries, entries whose ad entity is no longer valid and entries older than the
            // timeout are dropped. An entry at exactly the timeout stays, because the test is
            // strictly greater than.
            boolean remove = data == null || !data.isAdEntityValid() || (now - data.getCreateTime() > timeout);
            if (remove && data != null) {
                ALog.d("adSdk render remove invalid/timeout " + (data.getConfig() == null ? "" : data.getConfig().getPosId()));
            }
            return remove;
        });
    }

    /**
     * Adds a freshly loaded item to the head of the item queue; unlike readdToCacheListHead, it
     * takes only single items and never unpacks a wrap.
     */
    private void readdToItemListHead(ItemCAdVideoRenderTaskCenterBase<?> data) {
        if (data == null || !data.isAdEntityValid() || itemRenderList.contains(data)) {
            return;
        }
        data.setCache(true);
        itemRenderList.add(0, data);
        ALog.d("adSdk render no3 item cached adType:" + data.getAdType()
                + ",ecpm:" + data.getConfig().getCoefEcpm()
                + ",item queue size:" + itemRenderList.size());
    }

    private static final class Holder {
        private static final RenderAdCacheManager INSTANCE = new RenderAdCacheManager();
    }
}
