/*
 * Holds ad SDK settings as public fields with defaults: per-platform app ids and keys, cache and
 * bidding sizes and timeouts, and the cache event types that trigger loads. Several sub-configs
 * are kept as raw JsonObject values. Only two methods read the object back, both for debugging.
 * printFilterId logs the filter list and playVersion, and dump serializes the whole object with
 * GsonUtils on a disk-IO pool thread. Both swallow any exception, so a logging failure never
 * reaches the caller.
 */
package com.meltezo.adv2.model.task;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.utils.TheadPoolExecutors;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.BaseEntity;
import com.meltezo.base.sdk.log.DLog;
import com.meltezo.base.sdk.util.GsonUtils;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置信息
 */
public class AdConfig extends BaseAdConfigEntity {

    /**
     *聚量id
     */
    public String juliangAppid;
    /**
     * Defaults to true, so waterfall bidding stays on unless a value explicitly sets it to false.
     */
    public boolean isWfBid = true;

    /**
     * Per-position cache settings; ecpm is a boxed Double that starts at 0 rather than null, while
     * the other numeric fields default to 0.
     */
    public static class CacheConfig extends BaseEntity {

        public String posId;
        public int type;
        public int width;
        public float height;
        public Double ecpm = 0d;
        public int adId;
        public int num;

        public int timeout;
        //cache timeout
        public int queueCacheTime;

    }

    /**
     * Each of the three platform counts starts at 1.
     */
    public int csjAdBeanCount = 1;
    public int gdtAdBeanCount = 1;
    public int ksAdBeanCount = 1;
    public int uploadDebug = 0;
    public int halfNum = 3;
    public int fullTnum = 8;
    public int biddingTimeout = 1000;

    public int loadStg = 1;//广告加载策略
    public int reportNum;
    /**
     * Boxed Long and Integer fields such as these can hold null if assigned null, unlike the
     * primitive fields around them.
     */
    public Long bidCacheTimeOut = 1500000l;
    public Long ttTimeOut = 3000000l;
    public Integer isBidCache = 1;
    public List<BidConfigObj> gdtBidPos;
    public List<BidConfigObj> renderBidPos;
    public List<BidConfigObj> renderBidPosV2;
    public List<BidConfigObj> istBidPos;
    public List<Long> filterIdList;

    public String playVersion;
    public String resultHash;
    public int cacheDelayTime;

    /**
     * Both lists come from Arrays.asList, so they are fixed-size: add or remove throws
     * UnsupportedOperationException, though set works. bidLoadTypeList holds the same four event
     * types plus requestBid, five in all.
     */
    public List<Integer> loadTypeList= Arrays.asList(CacheEventType.init.getValue(),CacheEventType.exposure.getValue(),CacheEventType.resume.getValue(),CacheEventType.nocacheReload.getValue());//加载广告时机
    public List<Integer> bidLoadTypeList= Arrays.asList(CacheEventType.init.getValue(),CacheEventType.exposure.getValue(),CacheEventType.resume.getValue(),CacheEventType.requestBid.getValue(),CacheEventType.nocacheReload.getValue());//加载广告时机

    public int maxBidCacheNum = 100;//bid类型缓存大小

    public String gdtAppId;
    public String gdtDataNexusAppSecretKey;
    public String gdtDataNexusActionSetId;
    public String csjAppId;
    public String ksAppId;
    public String tanxAppId;
    public String tanxAppKey;
    public String aliAppkey;
    public String vivoMediaId;
    public String oppoAppId;
    public String takuAppId;
    public String takuAppKey;
    public String aqyAppid;
    public String aqyAppName;
    public String huaId;


    public String simobAppId;
    public String simobKey;


    public String ksOcpcSdkAppId;
    public String ksOcpcSdkAppName;

    public int delayLaMs = 1000;
    public int delayFlMs = 3000;
    public boolean refreshConfig;

    /**
     * ConcurrentHashMap rejects null keys and values, so callers cannot store a null ecpm key or a
     * null list here.
     */
    public Map<Float, List<AdCfVo>> adCfEcpmVoMap = new ConcurrentHashMap<>();

    public Integer vivoCloseFlag = 1;

    public String bdAppid;

    public Integer ttSeqFlag = 2;
    public Long primeRit = 0L;

    public Integer isAllSub = 2;

    public Integer bdDownP = 3;

    public List<Long> ttErrCodeUpd;

    public Integer isRinit = 1;

    //1视频缓存个数
    public Integer gdtENum = 2;
    public Integer csjENum = 3;
    public Integer ksENum = 1;
    //2视频缓存时间
    public Integer reqFre = 10;

    public JsonObject userDiscountMap;

    //用户单个倒计时
    public Integer adUserTOut = 5*60*1000;

    //是否接入推啊
    public Integer ttEr = 1;

    public Integer isReatMove = 1;
    public Integer ksDshow=1;
    public String ip;
    //单次缓存最大次数
    public Integer maxrSetNum = 200;

    public Integer reqTai = 2;
    public Integer reqHgNum = 3;
    public Integer reqCsjNum = 8;
    public Integer reqKsNum = 5;

    public Integer upCsjData = 1;

    public JsonObject thirdAdCacheConfig;
    /**
     * Starts true.
     */
    public boolean canExposure = true;

    //updateStrategy
    public int sigUpdIf=2;

    public int ccFlag=1;//正常3方请求
    public int ccFlag2=2;//当天自己未达到展示次数，补充 京东广告

    public JsonObject splashAdCacheConfig;
    public JsonObject staticSubAdCacheConfig;
    public JsonObject allScreenAdCacheConfig;

    /**
     * Logs only when filterIdList is non-empty and either ALog debugging is on or uploadDebug
     * equals 1; any other uploadDebug value, such as 2, does not enable it.
     */
    public void printFilterId() {
        try {
            if (filterIdList != null && filterIdList.size() > 0 && (ALog.enableDebug || uploadDebug == 1)) {
                ALog.d("adSdk config version is " + GsonUtils.toJSONString(filterIdList) + " playVersion:" + playVersion);
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isUploadErrorLog;

    /**
     * Returns at once unless ALog debugging is enabled, so production builds do no serialization
     * work.
     */
    public void dump() {
        if (!ALog.enableDebug) {
            return;
        }
        try {
            // The runnable captures this object rather than a snapshot, so fields changed after
            // submit but before the task runs appear in the dump.
            TheadPoolExecutors.getInstance().diskIO().submit(new Runnable() {
                @Override
                public void run() {
                    DLog.json(GsonUtils.toJSONString(AdConfig.this));
                }
            });
        } catch (Exception ignored) {
        }
    }
}
