/*
 * Carries the parameters of one ad request: ids, page and position, size, parent view, cache time
 * and an AdExt that holds the ecpm. Instances come from Builder, filled either by callers or by
 * buildConfig, which takes id, type, position id and ext from an AdInfo and copies page, position,
 * view and cache settings from a previous request. The coefficient and coefficient-adjusted ecpm
 * come from CoefTool, using adType and the ext's ecpm. hid, bidAdm, bidFlag, defaultAd,
 * isTieredReq and isPickAfterSkipAd have no Builder setter and change only through setters after
 * construction.
 */
package com.meltezo.base.sdk.ad.config;

import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class BaseAdRequestConfig {

    private String appId;
    private String posId;
    private String adPage;
    private int requestPosid;
    private int adType;
    private int subAdType;
    private int adid;

    private int hitAdPostion;
    private boolean isGoldPosition;//冷启动 普通启动
    private boolean isPickAfterSkipAd = false;//跳过广告的标记

    private int adWidth;
    private int adHight;

    private String bidAdm;//gdt竞价的admDes
    private boolean defaultAd;
    private String isTieredReq = "";//是否是分层请求的广告
    private Boolean bidFlag = false;//是否为C端广告数据聚合广告 true为c端聚合

    private AdEntity.AdExt adExt;
    //广告占位 视图
    private transient ViewGroup parentView;
    private boolean autoPlay;
    private int queueCacheTime;
    private String hid;

    public String getHid() {
        return this.hid;
    }

    public Boolean getBidFlag() {
        return this.bidFlag;
    }

    public void setBidFlag(Boolean bidFlag) {
        this.bidFlag = bidFlag;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public int getQueueCacheTime() {
        return queueCacheTime;
    }

    public void setQueueCacheTime(int queueCacheTime) {
        this.queueCacheTime = queueCacheTime;
    }

    /**
     * Copies only the Builder's fields; hid and bidAdm start null, bidFlag and defaultAd false,
     * and isTieredReq empty. Protected, so subclasses build through their own constructors.
     */
    protected BaseAdRequestConfig(Builder builder) {
        this.adType = builder.adType;
        this.subAdType = builder.subAdType;
        this.appId = builder.appId;
        this.adid = builder.adId;
        this.adPage = builder.adPage;
        this.posId = builder.positionId;
        this.hitAdPostion = builder.position;
        this.isGoldPosition = builder.isGoldPostion;
        this.requestPosid = builder.requestPosId;

        this.adWidth = builder.adWidth;
        this.adHight = builder.adHight;
        this.adExt = builder.adExt;
        this.parentView = builder.parentView;
        this.autoPlay = builder.autoPlay;
        this.queueCacheTime = builder.queueCacheTime;
    }


    public int getRequestPosid() {
        return requestPosid;
    }

    public int getHitAdPostion() {
        return hitAdPostion;
    }

    public boolean isGoldPosition() {
        return isGoldPosition;
    }


    //接口数据中id为string类型是 用posid 大部分情况用adid  收益接口id为int  线上获取渲染Adid是int 少部分渲染使用的是posid
    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    public void setBidAdm(String bidAdm) {
        this.bidAdm = bidAdm;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(boolean defaultAd) {
        this.defaultAd = defaultAd;
    }

    public int getAdid() {
        return adid;
    }

    public void setIsTieredReq(String isTieredReq) {
        this.isTieredReq = isTieredReq;
    }

    public String getIsTieredReq() {
        return this.isTieredReq;
    }

    public int getAdType() {
        return adType;
    }

    public int getSubAdType() {
        return subAdType;
    }

    public void setSubAdType(int subAdType) {
        this.subAdType = subAdType;
    }

    public boolean isPickAfterSkipAd() {
        return isPickAfterSkipAd;
    }

    public void setPickAfterSkipAd(boolean pickAfterSkipAd) {
        isPickAfterSkipAd = pickAfterSkipAd;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdPage() {
        return adPage;
    }

    public String getPosId() {
        return posId;
    }

    public int getAdHight() {
        return adHight;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHight(int adHight) {
        this.adHight = adHight;
    }

    public AdEntity.AdExt getAdExt() {
        return adExt;
    }

    //当前广告系数
    public double getCoef() {
        // Without an ext only the flat discount is used; with one, the ext's ecpm can select a
        // step rate. Example: ecpm 150 with steps {0: 0.8, 100: 0.9} gives 0.9.
        return adExt == null ? CoefTool.getCoef(adType) : CoefTool.getCoef(adType, adExt.ecpm);
    }

    //考虑系数的ecpm 可用于竞价
    public double getCoefEcpm() {
        // Returns 0 when there is no ext, since there is no ecpm to scale; otherwise ecpm times
        // getCoef, for example 200 × 0.9 = 180.
        return adExt == null ? 0d : CoefTool.getCoefEcpm(adType, adExt.ecpm);
    }

    //原始ecpm
    public double getOriginalEcpm() {
        return adExt == null ? 0d : adExt.ecpm;
    }

    //设置ecpm
    public void setEcpm(double ecpm) {
        // Does nothing without an ext; setEcpmForce below creates one in that case.
        if (adExt != null) {
            adExt.ecpm = ecpm;
        }
    }

    //强行设置ecpm
    public void setEcpmForce(double ecpm) {
        if (adExt == null) {
            // Creates the ext when none exists so the ecpm is never dropped.
            adExt = new AdEntity.AdExt(ecpm);
        } else {
            adExt.ecpm = ecpm;
        }
    }

    //获取传递进来的父视图
    public ViewGroup getParentView() {
        return parentView;
    }

    //开屏广告是否自动播放
    public boolean isAutoPlay() {
        return autoPlay;
    }

    //更换page主动
    public void setAdPage(String adPage) {
        this.adPage = adPage;
    }

    //没请求的id情况下 需要自己设置
    public void setAdExt(AdEntity.AdExt adExt) {
        this.adExt = adExt;
    }

    /**
     * 通过posid 或者adid 重构新的实体类
     */
    public static BaseAdRequestConfig buildConfig(AdEntity.AdInfo info, BaseAdRequestConfig lastRequestEntity) {
        return new Builder()
                .setAdId(info.id)
                .setAdType(info.type)
                .setAdPage(lastRequestEntity.getAdPage())
                .setPosition(lastRequestEntity.getHitAdPostion())
                .setGoldPostion(lastRequestEntity.isGoldPosition())
                .setRequestPosId(lastRequestEntity.getRequestPosid())
                .setPositionId(info.ext.posId)
                .setAdExt(info.ext)
                .setAutoPlay(lastRequestEntity.isAutoPlay())
                .setParentView(lastRequestEntity.getParentView())
                .setQueueCacheTime(lastRequestEntity.getQueueCacheTime())
                .build();
    }

    /**
     * Unset fields keep Java defaults (null, 0, false), and queueCacheTime stays 0 unless set.
     */
    public static class Builder {
        private AdEntity.AdExt adExt;
        private String appId;
        private String positionId;
        private String adPage;

        private int adType;
        private int subAdType;
        private int position; //广告页位置id
        private boolean isGoldPostion; //冷启动 普通启动
        private int requestPosId;//本次用户请求的posId
        private int adWidth;
        private int adHight;
        private ViewGroup parentView;
        private boolean autoPlay;
        private int adId;
        private int queueCacheTime;

        public Builder setGoldPostion(boolean value) {
            this.isGoldPostion = value;
            return this;
        }

        public Builder setRequestPosId(int value) {
            this.requestPosId = value;
            return this;
        }

        public int getPosition() {
            return position;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setSubAdType(int subAdType) {
            this.subAdType = subAdType;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdId(int adId) {
            this.adId = adId;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setAdPage(String page) {
            this.adPage = page;
            return this;
        }

        /**
         * Returns null instead of throwing if construction fails, so callers can receive null.
         */
        public BaseAdRequestConfig build() {
            try {
                return new BaseAdRequestConfig(this);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public Builder setAdWidth(int adWidth) {
            this.adWidth = adWidth;
            return this;
        }

        /**
         * Writes adHight, which the constructor copies into the config's adHight.
         */
        public Builder setAdHeight(int adHight) {
            this.adHight = adHight;
            return this;
        }


        public Builder setAdExt(AdEntity.AdExt adExt) {
            this.adExt = adExt;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setQueueCacheTime(int queueCacheTime) {
            this.queueCacheTime = queueCacheTime;
            return this;
        }

    }

    //广告数量 1表示一个广告 2表示2个广告
    public int getAdCount() {
        // Always 0 in this class, whatever the fields hold.
        return 0;
    }
}
