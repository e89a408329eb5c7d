/*
 * Describes one ad source entry in a bid configuration: ad id, position id, ad type, an ecpm range
 * that defaults to 0–3000, a lowReq setting and a queue cache time in seconds. CoefTool.init reads
 * only getAdType from these entries and adds each non-null type to the set it uses to choose
 * bidding coefficients.
 */
package com.meltezo.base.sdk.ad.config;

public class BidConfigObj {

    private Integer adId;
    private String posId;
    private Integer adType;

    private Integer startEcpm = 0;
    private Integer endEcpm = 3000;
    private int lowReq = 1;  //不开启

    private int queueCacheTime = -1;//缓存时间 秒，

    public int getLowReq() {
        return lowReq;
    }

    public int getQueueCacheTime() {
        return queueCacheTime;
    }

    public void setQueueCacheTime(int queueCacheTime) {
        this.queueCacheTime = queueCacheTime;
    }


    public String getPosId() {
        return posId;
    }

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public Integer getStartEcpm() {
        return startEcpm;
    }

    public void setStartEcpm(Integer startEcpm) {
        this.startEcpm = startEcpm;
    }

    public Integer getEndEcpm() {
        return endEcpm;
    }


    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }
}
