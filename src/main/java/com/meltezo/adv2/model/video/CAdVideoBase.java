/*
 * Holds the state shared by video ad wrappers: the SDK entity, the request config, the load
 * callback, and timing and bidding flags. Its inner RewardVideoAdListenerBase sits between the SDK
 * callbacks a subclass receives and the listener the app registers through setRewardAdListener.
 * Each event is first reported where needed, with bidding exposure going to PickAdManager and
 * click, reward and close or skip going to MidHitService, and is then forwarded if an inner
 * listener is set. Elapsed times in those reports are measured from loadTime, and an earlier
 * onReward decides whether a close counts as a skip.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.glob.PickAdManager;
import com.meltezo.adv2.hit.SdkHit;
import com.meltezo.adv2.mid.MidHitService;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;
import com.meltezo.base.sdk.log.AdSession;

public abstract class CAdVideoBase<T> extends CAdVideoData<T> {

    /**
     * 是否开始下载
     */
    protected boolean isStartDownLoad;
    protected boolean isClick;// 是否发生点击
    protected AdSession adSessionInner;
    /**
     * Null until something stores it, and cleared again by destroy; the base validity check looks
     * only at this reference.
     */
    protected T adEntity;
    /**
     * 请求广告是用的广告位配置信息
     */
    protected final BaseAdRequestConfig config;
    protected final AdCallBack<CAdVideoData> adCallBackBase;
    protected boolean isDownloadFinish;
    protected boolean isInstallFinish;
    /**
     * Fixed when the object is constructed, so it measures the age of the wrapper, not the time
     * the ad finished loading.
     */
    private final long createTime = System.currentTimeMillis();// 创建时间
    private boolean isCache;//是否是缓存的广告
    private Integer biddingFlag;//竞价标志
    /**
     * Stays 0 until setLoadTime is called. The listener reports compute now minus this value, so
     * it must be set before the ad shows for those times to count from the load.
     */
    protected long loadTime;//广告加载的时间

    @Override
    public int getSubAdType() {
        return config.getSubAdType();
    }
    public void setAdSession(AdSession adSessionInner) {
        this.adSessionInner = adSessionInner;
    }

    @Override
    public AdSession getAdSession() {
        return adSessionInner;
    }

    /**
     * 设置广告激励视频回调
     *
     * @param rewardVideoAdListener
     */
    @Override
    public void setRewardAdListener(RewardVideoAdListener rewardVideoAdListener) {
        // Only the inner target changes and the wrapper stays the same object, so reports keep
        // running; a null argument only stops forwarding.
        this.rewardVideoAdListener.setInnerRewardVideoAdListener(rewardVideoAdListener);
    }


    /**
     * @param adEntity 广告实体
     * @param config   广告位配置信息
     */
    public CAdVideoBase(T adEntity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        this.adEntity = adEntity;
        this.config = config;
        this.adCallBackBase = adCallBack;
    }

    /**
     * 获取广告实体
     *
     * @return 广告实体
     */
    public T getAdEntity() {
        return adEntity;
    }

    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime=loadTime;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null;
    }
    /**
     * 曝光回调
     */
    protected void hit(String type, boolean isPreLoad) {
        // Only the exposure type clears the global first-video-exposure flag; any other type does
        // nothing here.
        if ("exposure".equals(type)) {
            AdSdkV2.isFirstExposure_video = false;
        }
    }

    /**
     * 点击回调
     *
     * @param type type
     */
    protected void hitClick(String type, boolean isPreLoad, String hitId) {
    }

    public void showAd(Activity activity, AdCallBack uiThreadCallback) {
    }

    public void showAd(Activity activity) {
    }



    /**
     * 视频关闭回调
     *
     * @param type        type
     * @param isPreLoad   isPreLoad
     * @param effectiveMs 视频有效播放时间
     */
    public void hitVideoClose(String type, boolean isPreLoad, long effectiveMs, String hitId) {
    }

    /**
     * type 事件
     * subName 次级名字
     * isPreLoad 是否是预加载事件
     */
    public void hitDownloadAbout(String type, boolean isPreLoad, String subName, String hitId) {
        // Reads every slot field from config at call time, so the report describes the slot the ad
        // was requested for.
        SdkHit.hit(subName, hitId, type, this.config.getPosId(), this.config.getAdid(), this.config.getAdPage(), this.config.getHitAdPostion(), isPreLoad, this.config.isDefaultAd(), this.config.isGoldPosition(), getAdType());
    }

    protected void hitReward(String type, String hitId) {
    }

    /**
     * 奖励回调
     *
     * @param type  type
     * @param hitId hitId
     * @param time  time
     */
    protected void hitTTReward(String type, String hitId, Integer time, String extra) {
    }

    protected void gdtHitReward(String type, String hitId, String extra) {

    }

    /**
     * 上报广告信息
     *
     * @param type      type
     * @param isPreLoad isPreLoad
     */
    protected void hitInfo(String type, boolean isPreLoad, String hitId) {
    }

    /**
     * A field initializer, so it exists before the constructor body runs; as an inner class it
     * reads this object's config, loadTime and cache flag at report time.
     */
    protected final CAdVideoBase.RewardVideoAdListenerBase rewardVideoAdListener = new CAdVideoBase.RewardVideoAdListenerBase();

    public class RewardVideoAdListenerBase implements RewardVideoAdListener {

        /**
         * Only onReward sets this and nothing here resets it, so once a reward arrives, every
         * later close through this wrapper is reported as a close rather than a skip.
         */
        private boolean hasReward=false;
        protected RewardVideoAdListener innerRewardVideoAdListener;

        protected RewardVideoAdListenerBase() {
        }

        public void setInnerRewardVideoAdListener(RewardVideoAdListener innerRewardVideoAdListener) {
            this.innerRewardVideoAdListener = innerRewardVideoAdListener;
        }

        @Override
        public void onAdShow() {
            // Only forwards; the bidding exposure report happens only in onAdShowV2.
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdShow();
            }
        }

        @Override
        public void onAdShowV2(String adShowReason, String hitId, boolean isCache) {
            // Sends two cache flags: isCache() is this ad's own cached flag, while the isCache
            // parameter is the caller's value (CAdVideoBaiduReward always sends true).
            PickAdManager.getInstance().onAdExposure(config,getAdType(),System.currentTimeMillis()-loadTime,isCache(),adShowReason,hitId,isCache);//竞价选择中的曝光
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdShowV2(adShowReason, hitId, isCache);
            }
        }

        @Override
        public void onAdClick(AdInfoEntity entity) {
           // The entity may be null, as CAdVideoBaiduReward passes null.
           MidHitService.v2HitAdClick(config,getAdType(),System.currentTimeMillis()-loadTime,entity);//上报点击
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdClick(entity);
            }
        }

        @Override
        public void onReward(AdInfoEntity adInfoEntity) {
            hasReward=true;
            MidHitService.v2HitAdReward(config,getAdType(),System.currentTimeMillis()-loadTime,adInfoEntity);//上报奖励
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onReward(adInfoEntity);
            }
        }

        @Override
        public void onAdClose() {
            // Example: if onReward fired during playback, the close goes to v2HitAdClose with the
            // ms since load; if the video closes without a verified reward, v2HitAdSkip is sent
            // instead.
            if (hasReward){
                MidHitService.v2HitAdClose(config,getAdType(),System.currentTimeMillis()-loadTime);//上报关闭时间
            }else {
                MidHitService.v2HitAdSkip(config,getAdType(),System.currentTimeMillis()-loadTime);//上报关闭时间
            }
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onVideoComplete() {
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onVideoComplete();
            }
        }

        @Override
        public void onSkipped() {
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onSkipped();
            }
        }

        @Override
        public void onDownloadStart() {
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadStart();
            }
        }

        @Override
        public void onDownloadFinished() {
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadFinished();
            }
        }

        @Override
        public void onDownloadNotInstall(ApkEntity apkEntity) {
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownloadNotInstall(apkEntity);
            }
        }

        @Override
        public void onInstalled(ApkEntity apkEntity) {
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onInstalled(apkEntity);
            }
        }

        @Override
        public void onDownLoading(long total, long current) {
            if (this.innerRewardVideoAdListener != null) {
                innerRewardVideoAdListener.onDownLoading(total, current);
            }
        }
    }

    /**
     * Returns the wrapper rather than the app's listener, so callbacks routed through it are
     * reported before they are forwarded.
     */
    public RewardVideoAdListener getRewardVideoAdListener() {
        return rewardVideoAdListener;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public Double getEcpm() {
        return null;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public Integer getBiddingFlag() {
        return biddingFlag;
    }

    @Override
    public void setBiddingFlag(Integer flag) {
        this.biddingFlag=flag;
    }

    @Override
    public void destroy() {
         // Later SDK callbacks still reach the wrapper and its reports still run, but nothing is
         // forwarded; clearing adEntity makes isAdEntityValid false.
         this.rewardVideoAdListener.setInnerRewardVideoAdListener(null);
         this.adEntity = null;
    }
}
