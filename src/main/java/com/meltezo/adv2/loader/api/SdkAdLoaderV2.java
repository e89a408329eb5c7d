/*
 * Loads splash, interstitial and rewarded video ads, and for mixed requests runs video,
 * self-render and interstitial loads side by side and hands the highest-eCPM result to one caller.
 * A splash request first looks for a cached plan for its position id. With a plan it loads the
 * plan's current ad and walks a copied fallback list on failure; without one it fetches a plan
 * through SplashAdCacheManager, tries the ids from cache, then hands off to a SplashAdLoadTask.
 * Interstitial and video loads first ask AdUserService whether the position may load, then take
 * the highest-eCPM ad from the bidding caches and stamp it with a unique hid and the page. Each
 * path reports hits with timing measured from its own start time.
 */
package com.meltezo.adv2.loader.api;

import android.app.Activity;
import android.text.TextUtils;

import com.meltezo.adbase.helper.Pref;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.helper.AdSplashCacheV2;
import com.meltezo.adv2.helper.RAMModels;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.loader.SplashAdLoadTask;
import com.meltezo.adv2.loader.SplashAdLoader;
import com.meltezo.adv2.loader.adplan.AdUserService;
import com.meltezo.adv2.mid.MidHitService;
import com.meltezo.adv2.model.cache.AdCacheManagerV2;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.IstImageAdCacheManager;
import com.meltezo.adv2.model.cache.SplashAdCacheManager;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdIstReportService;
import com.meltezo.adv2.model.cache.bidding.baidu.BdRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.adv2.service.DebugHitReportService;
import com.meltezo.adv2.utils.AdThreadUtils;
import com.meltezo.base.sdk.BuildConfigBase;
import com.meltezo.base.sdk.ad.abs.AbsAdLoader;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.DCall;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.meltezo.base.sdk.log.AdSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Extends AbsAdLoader, so the public loaders are the overrides the base calls. Per-request state
 * lives in local variables captured by the callbacks; the only mutable static here is the hid
 * counter.
 */
public class SdkAdLoaderV2 extends AbsAdLoader{

    /**
     * Bounds for shouldTriggerEvent: a percentage at or below 0 never fires, and one at or above
     * 100 always fires without drawing a random number.
     */
    private static final int MIN_PERCENTAGE = 0;
    private static final int MAX_PERCENTAGE = 100;

    /**
     * Every splash outcome, whichever branch produces it, passes through the wrapping callBack
     * below, so load timing and cache status are reported once per request before the caller's
     * callback runs.
     */
    @Override
    public void loadSplash(final Activity client,BaseAdRequestConfig config, final AdCallBack<CAdSplashData> baseCallBack) {


        ALog.d("adSdk **** 开始拉取开屏广告 adId:" + config.getRequestPosid());

        final long startTime = System.currentTimeMillis();
        // The start time is stored in RAMModels under splashLoadStartTime as well as kept in the
        // local startTime, so later steps of the splash flow can read it back.
        RAMModels.getInstance().putValue("splashLoadStartTime", startTime);
        MidHitService.v2HitRequestVideo("闪屏2", config.getRequestPosid());
        // Wraps the caller's callback so each splash result reports its load time and whether it
        // came from cache before being forwarded.
        final AdCallBack<CAdSplashData> callBack = new AdCallBack<CAdSplashData>() {
            @Override
            public void onAdLoad(CAdSplashData ad) {
                ad.setLoadTime(System.currentTimeMillis());
                HitProperty.hit("AdData")
                        .put("ad_action", "splash_load_finish")
                        .put("product", AdSdkV2.instance().getUserProperty().getProduct())
                        .put("minus", System.currentTimeMillis() - startTime)
                        .put("element_page", String.valueOf(startTime))              // 打点开始时间
                        .put("element_name", String.valueOf(AdSdkV2.isFirstCacheLoad_splash))  // 是不是第一次获取开屏缓存
                        .put("element_uri", Boolean.valueOf(ad.isCache()))                 // 是不是拿到的缓存
                        .send();
                // Cleared after the first success, so only the first splash load of the process
                // reports true in element_name.
                AdSdkV2.isFirstCacheLoad_splash = false;
                ALog.d("adSdk ****  time---:" + (System.currentTimeMillis() - startTime));
                baseCallBack.onAdLoad(ad);
                // Runs after the caller has the ad, so refilling the splash cache does not delay
                // delivery.
                SplashAdCacheManager.getInstance().checkCacheNeedLoad();
            }

            @Override
            public void onAdFail(String msg) {
                // The raw failure message goes into ad_page only when the remote config exists and
                // enables error log upload; otherwise ad_page stays empty while element_page still
                // carries msg.
                String adPage = "";
                if (!TextUtils.isEmpty(msg)) {
                    if (AdConfigData.getInstance().getConfig() != null && AdConfigData.getInstance().getConfig().isUploadErrorLog) {
                        adPage = msg;
                    }
                }

                HitProperty.hit("AdData")
                        .put("ad_action", "splash_load_error")
                        .put("element_page", msg)
                        .put("minus", System.currentTimeMillis() - startTime)
                        .put("ad_page", adPage)
                        .put("pos_id", config.getRequestPosid())
                        .send();
                baseCallBack.onAdFail(msg);
            }
        };

        // A plan already cached for this position id lets the request skip the plan fetch; with
        // none, requestSplashAd fetches one.
        AdEntity adEntity = AdSplashCacheV2.getInstance().getAdEntityByPosId(String.valueOf(config.getRequestPosid()));

        if (adEntity != null) {


            // A cached plan with no ad ids fails at once rather than falling back to a fresh plan
            // fetch.
            if (adEntity.adIdList == null || adEntity.adIdList.isEmpty()) {
                ALog.d("adSdk **** onAdFail ad list empty");
                callBack.onAdFail("ad list empty");
                return;
            }

            // When the cached plan has no entry for this position, the fresh-fetch path is taken
            // instead.
            final AdEntity.AdInfo inf = AdSplashCacheV2.getInstance().getAdInfoByPosId(adEntity, String.valueOf(config.getRequestPosid()));
            if (inf != null) {
                ALog.d("adSdk **** 请求sdk adId：" + inf.id);
                AdCallBack<CAdSplashData> cachedPlanCallBack = new AdCallBack<CAdSplashData>() {
                    @Override
                    public void onAdLoad(CAdSplashData ad) {
                        // This success hit reads every field from the caller's config, whereas the
                        // hits in requestSplashAd and tryLoadDefaultSplash read them from the
                        // loaded ad's config.
                        SdkHit.hit("reqSuccess", config.getPosId(), config.getAdid(), config.getAdPage(), config.getHitAdPostion(), false, config.isDefaultAd(), config.isGoldPosition(), config.getAdType());
                        callBack.onAdLoad(ad);
                    }

                    @Override
                    public void onAdFail(String msg) {

                        ALog.d("adSdk **** 广告加载失败：" + msg);
                        List<Integer> data;
                        // A copy, so the fallbacks used up here stay in the cached plan.
                        data = new ArrayList<>(config.isGoldPosition() ?
                                adEntity.defaultAdGold.get(String.valueOf(inf.currentId)) :
                                adEntity.defaultAd.get(String.valueOf(inf.currentId)));
                        // Gold positions take fallbacks from defaultAdGold, others from defaultAd,
                        // both keyed by the current id as a string. Each failure inside
                        // tryLoadDefaultSplash consumes ids from this copy until it is empty.
                        tryLoadDefaultSplash(client, data, adEntity, config, callBack);
                    }
                };


                // The request config is built from the plan entry on top of the caller's config;
                // success and failure both end in the wrapping callBack.
                AdSdkV2.instance().loadSplash(false, client, BaseAdRequestConfig.buildConfig(inf, config), cachedPlanCallBack);
            } else {
                requestSplashAd(client, config, callBack);
            }
        } else {
            requestSplashAd(client, config, callBack);
        }
    }

    /**
     * Public interstitial entry: it always uses the loader that may go past the cache
     * (onlyUseCache false), then applies an eCPM floor before the caller sees the ad.
     */
    @Override
    public void loadInsertAd(BaseAdRequestConfig config, final AdCallBack<CAdData> call) {
        loadInsertAd(false,config, new AdCallBack<CAdData>() {
            @Override
            public void onAdLoad(CAdData ad) {
                // With a null caller callback, both outcomes are dropped without further work.
                if(call!=null){
                    // 如果ecpm低于底价，直接认为插屏加载失败
                    int insertMinEcpm = AdConfigData.getInstance().getConfig().minEcpmForOnlyInsert;
                    // The floor minEcpmForOnlyInsert is read from the config on every success. For
                    // example, a coefEcpm of 8.5 against a floor of 10 becomes a failure whose
                    // message carries both values. A null ad, or one without a config, is passed
                    // on unchecked.
                    if(ad != null && ad.getConfig() != null) {
                        double coefEcpm = ad.getConfig().getCoefEcpm();
                        if(coefEcpm < insertMinEcpm) {
                            String msg = "coefEcpm <  minEcpmForOnlyInsert, coefEcpm:"+coefEcpm+", minEcpmForOnlyInsert:"+insertMinEcpm;
                            ALog.d(msg);
                            call.onAdFail(msg);
                            return;
                        }
                    }
                    call.onAdLoad(ad);
                }
            }

            @Override
            public void onAdFail(String msg) {
                if (call != null) {
                    call.onAdFail(msg);
                }
            }
        });
    }

    /**
     * Shared by the public interstitial entry and loadMixAds; onlyUseCache chooses between the
     * cache-only bidding lookup and the normal one.
     */
    private void loadInsertAd(boolean onlyUseCache,final BaseAdRequestConfig config, AdCallBack<CAdData> call) {
        ALog.d("adSdk **** 开始插屏 adId:" + config.getRequestPosid());
        // The requested size is written to Pref only when it differs from the stored one; 303 by
        // 163 is what is read back when nothing is stored yet.
        if (config.getAdWidth() != Pref.getInt("image_width", 303) || config.getAdHight() != Pref.getInt("image_height", 163)) {
            Pref.edit().putInt("image_width", config.getAdWidth()).apply();
            Pref.edit().putInt("image_height", config.getAdHight()).apply();
        }
        final long startTime = System.currentTimeMillis();

        MidHitService.v2HitRequestVideo("插屏2", config.getRequestPosid());
        AdCallBack<CAdData> callBack = new AdCallBack<CAdData>() {
            @Override
            public void onAdLoad(final CAdData ad) {
                ALog.d("adSdk 插屏 返回 :" + ad.getAdType());
                // Each loaded ad gets a fresh hid from getDHid, written to the request config
                // first and then copied onto the ad's own config together with the page.
                String dHid = getDHid(ad.getConfig().getAdid());
                config.setHid(dHid);
                ad.setLoadTime(System.currentTimeMillis());
                ad.getConfig().setHid(config.getHid());
                ad.getConfig().setAdPage(config.getAdPage());
                MidHitService.v2HitInsertLoadSuccess(ad, ad.getAdType(), startTime);
                call.onAdLoad(ad);
                AdSdkV2.isFirstCacheLoad_image = false;
                // The image cache refill and the rebuild of the bidding list run after the caller
                // has received the ad.
                IstImageAdCacheManager.getInstance().checkCacheNeedLoad();
                // 出现后，重新配置 bidding 缓存列表
                InsertBiddingService.getInstance().insertBidCache(CacheEventType.exposure,null);
                BdIstReportService.istBdRpt(ad);
            }

            @Override
            public void onAdFail(String msg) {
                MidHitService.v2HitVideoLoadFail(config,"插屏2",config.getAdType(),System.currentTimeMillis()-startTime,msg);
                ALog.d("adSdk 插屏 空返回 "+msg);
                call.onAdFail(msg);
            }
        };

        // AdUserService decides whether this position may load again now; when it refuses, the
        // load fails without touching any cache.
        if (AdUserService.getIsExposureAndCheckReloadable(config.getRequestPosid())) {
            // The highest-eCPM image ad cached by IstImageAdCacheManager is handed to
            // InsertBiddingService along with the page, and the chosen result comes back through
            // callBack.
            CAdData maxEcpmDa = IstImageAdCacheManager.getInstance().getMaxEcpmDa();
            if (onlyUseCache) {
                InsertBiddingService.getInstance().getMaxEcpmInsertOnlyUseCache(maxEcpmDa, config.getAdPage(), callBack);
            } else {
                InsertBiddingService.getInstance().getMaxEcpmInsert(maxEcpmDa, config.getAdPage(), callBack);
            }
        } else {
            callBack.onAdFail("请稍后再试");
        }
    }


    /**
     * Shared by all loader instances and threads. Because addAndGet(1) runs before use, the first
     * hid suffix is 2, and suffixes stay distinct within one process.
     */
    private static final AtomicInteger idSequence = new AtomicInteger(1);
    /**
     * 获取唯一的 hid
     */
    private static String getDHid(Integer adid) {
        // The hid concatenates user id, ad id, current millis and the counter with no separators;
        // for example, user 42, adid 7 and counter 5 give 427, then the millis, then 5. Any
        // exception while reading the user property yields the string 0.
        try {
            return AdSdkV2.instance().getUserProperty().getUserid() + "" + adid + System.currentTimeMillis() + "" + idSequence.addAndGet(1);
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public Double getMaxECpm(){
        // 获取bidding 缓存中最大ecpm
        double biddingMaxEcpm = BiddingCacheService.getInstance().getMaxEcpm();
        ALog.d("adSdk bidding max ecpm "+biddingMaxEcpm);
        // 获取分层缓存中最大ecpm
        Double layeredMaxEcpm = AdCacheManagerV2.getInstance().getMaxEcpm();
        ALog.d("adSdk 分层 max ecpm "+layeredMaxEcpm);
        // Math.max unboxes layeredMaxEcpm, so the layered cache must return a value. For example,
        // a bidding max of 30 and a layered max of 45 return 45.
        Double ecpm = Math.max(biddingMaxEcpm,layeredMaxEcpm);
        ALog.d("adSdk biddingMaxEcpm="+biddingMaxEcpm+" fencengMaxEcpm="+layeredMaxEcpm+" maxEcpm="+ecpm);
        return ecpm;
    }


    /**
     * Rewarded video load: it logs the request in a fresh AdSession, checks reloadability, then
     * takes the highest-eCPM ad for the page from BiddingCacheService.
     */
    @Override
    public void loadVideo(final Activity client, BaseAdRequestConfig config, final AdCallBack<CAdVideoData> adCallBack) {
        int posid = config.getRequestPosid();
        ALog.d("adSdk **** 开始拉取视频广告 adId:" + posid + '@' + config.getAdid() + '@' + config.getAdType());


        MidHitService.v2HitRequestVideo("激励视频", posid);
        // The session is created per call and passed to the bidding lookup, so its path records
        // every step of this one request.
        AdSession adSession = new AdSession("cocosLoadVideo");
        adSession.pathAppend("loadVideo(" + posid + '@' + config.getAdid() + '@' + config.getAdType() + ")").codeMsg(1000, "cocos_video_request").dumpAndReportLog();
        final long startTime = System.currentTimeMillis();

        AdCallBack<CAdVideoData> videoCall = new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(final CAdVideoData ad) {
                AdSession mediatorAdSession = ad.getAdSession();
                // An ad that arrives without its own session adopts this request's session, so
                // later logging on the ad continues the same path.
                if (mediatorAdSession == null) {
                    mediatorAdSession = adSession;
                    ad.setAdSession(mediatorAdSession);
                }

                mediatorAdSession.pathAppend("onAdLoad").codeMsg(3000, "onAdLoad").dumpAndReportLog();
                String dHid = getDHid(ad.getConfig().getAdid());
                config.setHid(dHid);
                ad.setLoadTime(System.currentTimeMillis());
                ad.getConfig().setHid(config.getHid());
                ad.getConfig().setAdPage(config.getAdPage());
                ALog.d("adSdk adPage " + config.getAdPage());
                AdSdkV2.isFirstCacheLoad_video = false;
                DebugHitReportService.reqAdCacheInfo(ad);
                //保底1分
                if (ad.getConfig().getCoefEcpm() < 1d) {
                    ALog.d("adSdk 广告位ecpm小于1" + ad.getConfig().getCoefEcpm() + " 替换成1");
                    // Only coefEcpm is compared, and the floor is written through setEcpm. For
                    // example, a coefEcpm of 0.4 makes the ad carry an eCPM of 1 before the caller
                    // sees it.
                    ad.getConfig().setEcpm(1d);
                }
                // The mediation hit and the per-network result reports follow delivery and use the
                // adjusted config.
                adCallBack.onAdLoad(ad);

                MidHitService.v2HitVideoLoadSuccess(ad.getConfig(),ad.getAdType(),System.currentTimeMillis()-startTime);
                BdRspService.reportToVideoBd(ad);
                SegmbRspService.segLose(ad);
            }

            @Override
            public void onAdFail(String msg) {
                adSession.pathAppend("onAdFail").codeMsg(3010, "onAdFail(" + msg + ")").dumpAndReportLog();
                MidHitService.v2HitVideoLoadFail(config,"激励视频",config.getAdType(),System.currentTimeMillis()-startTime,msg);
                adCallBack.onAdFail(msg);
            }
        };
        // A refused position is logged with code 1001 and fails with the same message the
        // interstitial path uses.
        if (AdUserService.getIsExposureAndCheckReloadable(posid)) {
            adSession.pathAppend("isCanExp(true)").codeMsg(2000, "isCanExp=true").dumpAndReportLog();
            BiddingCacheService.getInstance().getMaxEcpmVideo(config.getAdPage(), adSession, videoCall);
        } else {
            adSession.pathAppend("isCanExp(false)").codeMsg(1001, "isCanExp=false").dumpAndReportLog();
            videoCall.onAdFail("请稍后再试");
        }
    }


    /**
     * Fetches a splash plan for the position, caches it, and tries the plan's current id followed
     * by its fallbacks from cache before handing off to SplashAdLoadTask.
     */
    private static void requestSplashAd(final Activity client, final BaseAdRequestConfig config, final AdCallBack<CAdSplashData> callBack) {
        ALog.d("adSdk **** 开始请求开屏广告策略");
        final long startTime = System.currentTimeMillis();
        // Everything below runs inside the plan callback. callBack is the wrapper from loadSplash,
        // so its hits still fire on every outcome.
        SplashAdCacheManager.getInstance().getAdPlan(config.getRequestPosid(), new DCall<AdEntity>() {
            @Override
            public void back(AdEntity adEntity) {


                if (adEntity == null) {

                    if (AdConfigData.getInstance().getConfig() != null && AdConfigData.getInstance().getConfig().isUploadErrorLog) {

                    }
                    callBack.onAdFail("开屏广告策略接口请求失败");
                    return;
                }
                final long time;
                if (RAMModels.getInstance().getValue("splashLoadStartTime") != null) {
                    time = (Long) RAMModels.getInstance().getValue("splashLoadStartTime");
                } else {
                    time = 0;
                }

                if (adEntity == null) {
                    ALog.d("adSdk **** 开屏广告策略获取失败 entity = null");
                    callBack.onAdFail("load Ad Fail");
                    return;
                }
                // A plan without ad ids fails before it is cached, so the next request for this
                // position fetches a plan again.
                if (adEntity.adIdList == null || adEntity.adIdList.isEmpty()) {

                    if (AdConfigData.getInstance().getConfig() != null && AdConfigData.getInstance().getConfig().isUploadErrorLog) {

                    }
                    ALog.d("adSdk **** 开屏广告策略获取失败 adIdList = null");
                    callBack.onAdFail("ad list empty");
                    return;
                }
                // The plan is cached under its own posId, so a later loadSplash for that id finds
                // it without a fetch.
                AdSplashCacheV2.getInstance().addAdEntityByPosId(String.valueOf(adEntity.posId), adEntity);


                final AdEntity.AdInfo inf = AdSplashCacheV2.getInstance().getAdInfoByPosId(adEntity, String.valueOf(config.getRequestPosid()));


                // A missing entry, or one without ext, fails here; the cached-plan path in
                // loadSplash checks only for a missing entry.
                if (inf == null || inf.ext == null) {
                    if (AdConfigData.getInstance().getConfig() != null && AdConfigData.getInstance().getConfig().isUploadErrorLog) {

                    }
                    ALog.d("adSdk **** 开屏广告策略获取失败 ad info empty");
                    callBack.onAdFail("ad info empty");
                    return;
                }

                // Copying the fallback list keeps the cached plan unchanged when the current id is
                // inserted below. Gold positions read defaultAdGold, others defaultAd.
                final List<Integer> goldAdIds = new ArrayList<>(config.isGoldPosition() ? adEntity.defaultAdGold.get(String.valueOf(inf.currentId)) : adEntity.defaultAd.get(String.valueOf(inf.currentId)));


                ALog.d("adSdk **** 请求sdk adId：" + inf.id);
                ALog.d("adSdk **** 开屏ab：" + adEntity.strategyId);
                final long reqTime = System.currentTimeMillis();
                // The activity is handed to the cache manager before any loader runs.
                SplashAdCacheManager.getInstance().setActivity(client);
                // 使用缓存
                {
                    AdCallBack<CAdSplashData> cacheLoaderCallBack = new AdCallBack<CAdSplashData>() {
                        @Override
                        public void onAdLoad(CAdSplashData ad) {
                            ALog.d("adSdk **** 广告加载成功：" + ad.getAdType());
                            SdkHit.hit("reqSuccess", ad.getConfig().getPosId(), ad.getConfig().getAdid(), ad.getConfig().getAdPage(), ad.getConfig().getHitAdPostion(), false, ad.getConfig().isDefaultAd(), ad.getConfig().isGoldPosition(), ad.getConfig().getAdType());
                            callBack.onAdLoad(ad);
                        }

                        @Override
                        public void onAdFail(String msg) {
                            HashMap<String, List<Integer>> goldData;
                            // On cache failure the list, which already has the current id at its
                            // head, is reordered and passed to SplashAdLoadTask. For example, [5,
                            // 8, 9] gives allLst [9, 5, 8] and maxLst [5].
                            goldData = getReverseData(goldAdIds);
                            ALog.d("adSdk ****  goldAdIds list reverse：" + goldData.toString());
                            new SplashAdLoadTask(client, config, adEntity, callBack, goldData).start();

                        }
                    };


                    // The primary id is put at the head of that copied list, so the cached loader
                    // tries it before the fallbacks.
                    goldAdIds.add(0, inf.currentId);
                    ALog.d("adSdk **** use cache goldAdIds list ："+goldAdIds.toString());
                    // goldAdIds is the same list object the failure branch of cacheLoaderCallBack
                    // reads, so that branch sees the current id that was inserted above.
                    new SplashAdLoader(client, cacheLoaderCallBack, adEntity, goldAdIds, config, true).load();
                }
            }

        });
    }


    /**
     * Walks the fallback ids from front to back, removing each one it tries from the list it was
     * given.
     */
    private static void tryLoadDefaultSplash(final Activity client, final List<Integer> ids, final AdEntity
            entity, final BaseAdRequestConfig config, final AdCallBack<CAdSplashData> callBack) {

        ALog.d("adSdk **** 开始加载打底广告");
        // An empty list fails immediately, which also ends the recursion started by a failed
        // fallback.
        if (ids.isEmpty()) {
            ALog.d("adSdk **** 打底广告加载失败 ids isEmpty");

            if (callBack != null) {
                callBack.onAdFail("ids isEmpty");
            }
            return;
        }

        // Zero ids are skipped, but if every remaining id is 0 the last 0 is still used. For
        // example, [0, 0] leaves cid 0 and an empty list, and getAdInfoById decides what that id
        // means.
        int cid = ids.remove(0);
        while (cid == 0 && !ids.isEmpty()) {
            cid = ids.remove(0);
        }


        ALog.d("adSdk **** 打底广告 id:" + cid);
        final AdEntity.AdInfo inf = AdSplashCacheV2.getInstance().getAdInfoById(entity, cid);
        // An id with no plan entry ends the walk even when other ids remain.
        if (inf == null) {
            ALog.d("adSdk **** 打底广告策略为空 inf == null");
            callBack.onAdFail("load fail");
            return;
        }

        BaseAdRequestConfig cfg = BaseAdRequestConfig.buildConfig(inf, config);
        // Marks the request as a fallback, so isDefaultAd reads true in the success hit.
        cfg.setDefaultAd(true);

        AdSdkV2.instance().loadSplash(false, client, cfg, new AdCallBack<CAdSplashData>() {
            @Override
            public void onAdLoad(CAdSplashData ad) {
                ALog.d("adSdk **** 广告加载成功 ：" + ad.getAdType());
                SdkHit.hit("reqSuccess", ad.getConfig().getPosId(), ad.getConfig().getAdid(), ad.getConfig().getAdPage(), ad.getConfig().getHitAdPostion(), false, ad.getConfig().isDefaultAd(), ad.getConfig().isGoldPosition(), ad.getConfig().getAdType());
                // With autoplay, the ad clears its parent view and renders itself using the
                // listener stored under splashCall, and callBack is not called; otherwise the
                // caller receives the ad.
                if (ad.getConfig().isAutoPlay()) {
                    ad.getConfig().getParentView().removeAllViews();
                    ad.setSplashAdListener((SplashAdListener) RAMModels.getInstance().getValue("splashCall"));
                    ad.renderSplash(client, ad.getConfig().getParentView());
                } else {
                    if (callBack != null) {
                        callBack.onAdLoad(ad);
                    }
                }
            }

            @Override
            public void onAdFail(String msg) {
                ALog.d("adSdk **** 打底广告 加载失败" + msg);
                // Each failure recurses with the same shrinking list until it is empty, then the
                // last failure message is passed on.
                if (ids.isEmpty()) {
                    callBack.onAdFail(msg);
                } else {
                    tryLoadDefaultSplash(client, ids, entity, config, callBack);
                }
            }
        });
    }

    /**
     * 返回广告加载列表：allLst 为末位广告移到首位后的全部广告，maxLst 为首个广告
     *
     * @param list 广告id列表
     * @return 含 allLst 与 maxLst 的广告加载列表
     */
    private static HashMap<String, List<Integer>> getReverseData(List<Integer> list) {
        HashMap<String, List<Integer>> data = new HashMap<>();
        List<Integer> allLst = new ArrayList<>();
        List<Integer> maxLst = new ArrayList<>();
        List<Integer> lastLst = new ArrayList<>();
        List<Integer> withoutLast = new ArrayList<>();
        // A null or empty list leaves both allLst and maxLst empty, but both keys are still
        // present in the map.
        if (list != null && list.size() > 0) {
            lastLst.add(list.get(list.size() - 1));
            maxLst.add(list.get(0));
            withoutLast.addAll(list);
            // remove(int) drops by index, so the last position is removed even when an equal value
            // appears earlier in the list.
            withoutLast.remove(list.size() - 1);
            allLst.addAll(lastLst);
            allLst.addAll(withoutLast);
        }
        data.put("allLst", allLst);
        data.put("maxLst", maxLst);
        return data;
    }

    /**
     * Decides per call whether to run an interstitial and a self-render ad alongside the video;
     * when neither is wanted, this is a plain loadVideo.
     */
    @Override
    public void loadVideoWithInsertAd(Activity client, BaseAdRequestConfig insertConfig, AdCallBack<CAdData> insertCall,
            BaseAdRequestConfig videoConfig, AdCallBack<CAdVideoData> videoCall) {
        boolean enableVideoWithRender = AdConfigData.getInstance().getConfig().enableVideoWithRender;
        int percentVideoWithInsert = AdConfigData.getInstance().getConfig().percentVideoWithInsert;
        // percentVideoWithInsert is a chance out of 100; for example, 30 loads the interstitial on
        // about 30 percent of calls.
        boolean loadInsert = shouldTriggerEvent(percentVideoWithInsert);
        ALog.d("[混出]loadInsert=" + loadInsert + "(percentVideoWithInsert=" + percentVideoWithInsert
                + "), loadRender=" + enableVideoWithRender);
        if (!loadInsert && !enableVideoWithRender) {
            loadVideo(client, videoConfig, videoCall);
        } else {
            // skipVideoInDebug is false here, so the video load always runs in the mixed path.
            loadMixAds(client, false, loadInsert, enableVideoWithRender, insertConfig, insertCall, videoConfig, videoCall);
        }
    }

    private void loadMixAds(final Activity client, boolean skipVideoInDebug, boolean loadInsert, boolean loadRender,
            BaseAdRequestConfig insertConfig, final AdCallBack<CAdData> insertCall,
            final BaseAdRequestConfig videoConfig, final AdCallBack<CAdVideoData> videoCall) {
        int posid = videoConfig.getRequestPosid();
        MidHitService.v2HitRequestVideo("激励混出插屏自渲染", posid);
        // 视频、自渲染、插屏三路并行加载，全部返回或超时后比价
        final CountDownLatch latch = new CountDownLatch(3);
        // Each source has a result slot and a once-flag. The flag lets only the first callback of
        // a source count down the latch, so repeated callbacks cannot release the wait early or
        // overwrite a stored result.
        final AtomicReference<CAdData> insertAdResult = new AtomicReference<>();
        final AtomicBoolean hasCallInsert = new AtomicBoolean(false);
        final AtomicReference<CAdVideoData> videoAdResult = new AtomicReference<>();
        final AtomicBoolean hasCallVideo = new AtomicBoolean(false);
        final AtomicReference<CAdVideoData> renderAdResult = new AtomicReference<>();
        final AtomicBoolean hasCallRender = new AtomicBoolean(false);
        final long startTime = System.currentTimeMillis();
        final AdSession adSession = new AdSession("cocosLoadVideo");
        adSession.pathAppend("loadVideo(" + videoConfig.getRequestPosid() + "@" + videoConfig.getAdid() + "@"
                + videoConfig.getAdType() + ")").codeMsg(900, "cocos_video_request_loadBothAds").dumpAndReportLog();

        // A skipped or disabled source counts down immediately, so the latch always needs exactly
        // three releases, one per source.
        if (BuildConfigBase.DEBUG && skipVideoInDebug) {
            latch.countDown();
        } else {
            loadVideo(client, videoConfig, new AdCallBack<CAdVideoData>() {
                @Override
                public void onAdLoad(CAdVideoData ad) {
                    AdSession mediatorAdSession = ad.getAdSession();
                    if (mediatorAdSession == null) {
                        mediatorAdSession = adSession;
                        ad.setAdSession(mediatorAdSession);
                    }
                    if (hasCallVideo.compareAndSet(false, true)) {
                        mediatorAdSession.pathAppend("onAdLoad").codeMsg(970, "onAdLoad").dumpAndReportLog();
                        videoAdResult.set(ad);
                        latch.countDown();
                    } else {
                        ALog.d("视频 onAdLoad 重复调用");
                        mediatorAdSession.pathAppend("onAdLoad2").codeMsg(975, "onAdLoad重复调用").dumpAndReportLog();
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    if (hasCallVideo.compareAndSet(false, true)) {
                        adSession.pathAppend("onAdFail").codeMsg(971, msg).dumpAndReportLog();
                        latch.countDown();
                    } else {
                        ALog.d("视频 onAdFail 重复调用");
                        adSession.pathAppend("onAdFail2").codeMsg(976, "onAdFail重复调用:" + msg).dumpAndReportLog();
                    }
                }
            });
        }

        if (loadRender) {
            MidHitService.v2HitRequestRender("自渲染", posid);
            // Self-render results come from RenderAdCacheManager, using the video page and the
            // shared session.
            RenderAdCacheManager.getInstance().getMaxEcpmRender(videoConfig.getAdPage(), adSession, new AdCallBack<CAdVideoData>() {
                @Override
                public void onAdLoad(CAdVideoData ad) {
                    AdSession mediatorAdSession = ad.getAdSession();
                    if (mediatorAdSession == null) {
                        mediatorAdSession = adSession;
                        ad.setAdSession(mediatorAdSession);
                    }
                    if (hasCallRender.compareAndSet(false, true)) {
                        MidHitService.v2HitRenderLoadSuccess(ad.getConfig(), ad.getEcpm(), startTime);
                        mediatorAdSession.pathAppend("onAdLoadRender").codeMsg(960, "onAdLoad").dumpAndReportLog();
                        renderAdResult.set(ad);
                        latch.countDown();
                    } else {
                        ALog.d("自渲染 onAdLoad 重复调用");
                        mediatorAdSession.pathAppend("onAdLoadRender2").codeMsg(965, "onAdLoad重复调用").dumpAndReportLog();
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    if (hasCallRender.compareAndSet(false, true)) {
                        adSession.pathAppend("onAdFailRender").codeMsg(961, msg).dumpAndReportLog();
                        latch.countDown();
                    } else {
                        ALog.d("自渲染 onAdFail 重复调用");
                        adSession.pathAppend("onAdFailRender2").codeMsg(966, msg).dumpAndReportLog();
                    }
                }
            });
        } else {
            latch.countDown();
        }

        if (loadInsert) {
            // The interstitial is cache-only when insertCacheStrategy equals cacheOnly. It goes
            // through the private loader, so the minEcpmForOnlyInsert floor of the public entry is
            // not applied here.
            loadInsertAd(TextUtils.equals("cacheOnly", AdConfigData.getInstance().getConfig().insertCacheStrategy),
                    insertConfig, new AdCallBack<CAdData>() {
                @Override
                public void onAdLoad(CAdData ad) {
                    if (hasCallInsert.compareAndSet(false, true)) {
                        adSession.pathAppend("onAdLoadInsert").codeMsg(950, "onAdLoad").dumpAndReportLog();
                        insertAdResult.set(ad);
                        latch.countDown();
                    } else {
                        ALog.d("插屏 onAdLoad 重复调用");
                        adSession.pathAppend("onAdLoadInsert2").codeMsg(955, "onAdLoad重复调用").dumpAndReportLog();
                    }
                }

                @Override
                public void onAdFail(String msg) {
                    if (hasCallInsert.compareAndSet(false, true)) {
                        adSession.pathAppend("onAdFailInsert").codeMsg(951, msg).dumpAndReportLog();
                        latch.countDown();
                    } else {
                        ALog.d("插屏 onAdFail 重复调用");
                        adSession.pathAppend("onAdFailInsert2").codeMsg(956, msg).dumpAndReportLog();
                    }
                }
            });
        } else {
            latch.countDown();
        }

        // The wait runs on a background single thread so the calling thread is not blocked, and
        // the decision is posted back to the UI thread.
        AdThreadUtils.runOnSingleThread(() -> {
            try {
                int videoMixLoadTimeOut = AdConfigData.getInstance().getConfig().videoMixLoadTimeOut;
                // Returns false after videoMixLoadTimeOut ms. Results stored by then are still
                // compared; any that arrive later play no part in this decision.
                boolean completed = latch.await(videoMixLoadTimeOut, TimeUnit.MILLISECONDS);
                long costTime = System.currentTimeMillis() - startTime;
                String msg = "耗时: " + costTime + "ms, completed: " + completed + ", timeout: " + videoMixLoadTimeOut + "ms";
                ALog.d("等待广告加载完成，" + msg);
                adSession.pathAppend("waitAdLoadComplete").codeMsg(901, msg).dumpAndReportLog();
                AdThreadUtils.runOnUIThread(() -> {
                    CAdData insertAd = insertAdResult.get();
                    CAdVideoData videoAd = videoAdResult.get();
                    CAdVideoData renderAd = renderAdResult.get();
                    CAdVideoData maxEcpmVideoLike = getMaxEcpmVideoLike(videoAd, renderAd);
                    // An interstitial that wins the comparison goes to insertCall. Otherwise the
                    // better of video and render goes to videoCall, and when nothing loaded,
                    // videoCall fails.
                    if (isInsertWinner(insertAd, videoAd, renderAd)) {
                        ALog.d("[win]InsertAd: " + insertAd);
                        adSession.pathAppend("onAdLoad").codeMsg(910,
                                "InsertWin, insert:" + getEcpm(insertAd) + ", video:" + getEcpm(videoAd) + ", render:"
                                        + getEcpm(renderAd) + ", insertMinEcpm:"
                                        + AdConfigData.getInstance().getConfig().insertMinEcpm + ", renderMinEcpm:"
                                        + AdConfigData.getInstance().getConfig().renderMinEcpm).dumpAndReportLog();
                        insertCall.onAdLoad(insertAd);
                        // Losers go back to the head of their caches. With null as the winner, a
                        // video or render loser gets the plain loss notice.
                        readdVideoLoser(videoAd, null);
                        readdRenderLoser(renderAd, null);
                        return;
                    }
                    if (maxEcpmVideoLike != null) {
                        boolean renderWin = maxEcpmVideoLike == renderAd;
                        ALog.d("[win]VideoLikeAd: " + maxEcpmVideoLike + ",renderWin=" + renderWin);
                        adSession.pathAppend("onAdLoad").codeMsg(renderWin ? 912 : 911,
                                (renderWin ? "RenderWin" : "VideoWin") + ", insert:" + getEcpm(insertAd)
                                        + ", video:" + getEcpm(videoAd) + ", render:" + getEcpm(renderAd)
                                        + ", insertMinEcpm:" + AdConfigData.getInstance().getConfig().insertMinEcpm
                                        + ", renderMinEcpm:" + AdConfigData.getInstance().getConfig().renderMinEcpm)
                                .dumpAndReportLog();
                        videoCall.onAdLoad(maxEcpmVideoLike);
                        // The winner is reported with gdtWin before the losers are re-added and
                        // told the winner's price.
                        GDTRspService.gdtWin(maxEcpmVideoLike);
                        readdInsertLoser(insertAd);
                        readdVideoLoser(videoAd, maxEcpmVideoLike);
                        readdRenderLoser(renderAd, maxEcpmVideoLike);
                        return;
                    }
                    if (insertAd != null) {
                        ALog.d("[only]InsertAd: " + insertAd);
                        adSession.pathAppend("onAdLoad")
                                .codeMsg(916, "only InsertAd, ecpm:" + insertAd.getConfig().getCoefEcpm())
                                .dumpAndReportLog();
                        insertCall.onAdLoad(insertAd);
                        return;
                    }
                    adSession.pathAppend("fail").codeMsg(902, "waited " + costTime + "ms, completed: " + completed)
                            .dumpAndReportLog();
                    ALog.d("加载超时或失败");
                    videoCall.onAdFail("load video and insert ad timeout or fail");
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
                ALog.d("加载异常:" + e);
                adSession.pathAppend("error").codeMsg(903, e.toString()).dumpAndReportLog();
                // An interrupted wait fails directly on the background thread rather than posting
                // to the UI thread.
                videoCall.onAdFail("load video and insert ad timeout or fail");
            }
        });
    }

    /**
     * An interstitial wins outright when no video-like ad loaded. Otherwise it must reach
     * insertMinEcpm and tie or beat both others; for example, insert 12, video 12 and render 0
     * with a floor of 10 wins.
     */
    private boolean isInsertWinner(CAdData insertAd, CAdVideoData videoAd, CAdVideoData renderAd) {
        if (insertAd == null) {
            return false;
        }
        if (videoAd == null && renderAd == null) {
            return true;
        }
        int insertMinEcpm = AdConfigData.getInstance().getConfig().insertMinEcpm;
        double ecpm = getEcpm(insertAd);
        return ecpm >= insertMinEcpm && ecpm >= getEcpm(videoAd) && ecpm >= getEcpm(renderAd);
    }

    /**
     * Render replaces video only when it meets renderMinEcpm and strictly beats video, so ties go
     * to video; for example, render 15 against video 15 picks video.
     */
    private CAdVideoData getMaxEcpmVideoLike(CAdVideoData videoAd, CAdVideoData renderAd) {
        if (videoAd == null) {
            return renderAd;
        }
        if (renderAd == null) {
            return videoAd;
        }
        int renderMinEcpm = AdConfigData.getInstance().getConfig().renderMinEcpm;
        double ecpm = getEcpm(renderAd);
        return ecpm >= renderMinEcpm && ecpm > getEcpm(videoAd) ? renderAd : videoAd;
    }

    private double getEcpm(CAdData ad) {
        if (ad != null && ad.getConfig() != null) {
            return ad.getConfig().getCoefEcpm();
        }
        return 0.0;
    }

    /**
     * For video-like ads the ad's own eCPM is preferred over the config's coefEcpm, and an ad
     * without a config counts as 0 even when its own eCPM is set.
     */
    private double getEcpm(CAdVideoData ad) {
        if (ad != null && ad.getConfig() != null) {
            if (ad.getEcpm() != null) {
                return ad.getEcpm();
            }
            return ad.getConfig().getCoefEcpm();
        }
        return 0.0;
    }

    /**
     * The interstitial loser gets no loss notice; it only returns to the head of its bidding list.
     */
    private void readdInsertLoser(CAdData ad) {
        if (ad != null) {
            InsertBiddingService.getInstance().readdToCacheListHead(ad);
        }
    }

    /**
     * The winner is compared by reference and is never re-added or sent a loss notice.
     */
    private void readdVideoLoser(CAdVideoData ad, CAdVideoData winner) {
        if (ad != null && ad != winner) {
            gdtLoss(ad, winner);
            BiddingCacheService.getInstance().readdToCacheListHead(ad);
        }
    }

    private void readdRenderLoser(CAdVideoData ad, CAdVideoData winner) {
        if (ad != null && ad != winner) {
            gdtLoss(ad, winner);
            RenderAdCacheManager.getInstance().readdToCacheListHead(ad);
        }
    }

    /**
     * A GDT loser is told the winner's price; beside a winning insert (winner null) it gets the
     * plain loss notice.
     */
    private static void gdtLoss(CAdVideoData loser, CAdVideoData winner) {
        if (winner == null) {
            GDTRspService.sendLoss(loser);
        } else {
            GDTRspService.gdtLose(loser, winner, GdtLoseType.LOW_PRICE, 0, false, "");
        }
    }

    /**
     * The percent is compared with a uniform draw in [0, 100); for example, 25 fires when the draw
     * is below 25.
     */
    private static boolean shouldTriggerEvent(double percent) {
        if (percent <= MIN_PERCENTAGE) {
            return false;
        }
        if (percent >= MAX_PERCENTAGE) {
            return true;
        }
        return ThreadLocalRandom.current().nextDouble(MIN_PERCENTAGE, MAX_PERCENTAGE) < percent;
    }


}
