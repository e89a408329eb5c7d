/*
 * Mutable holder for the statistics of one ad request: ids, load time, cache flag, grading, price,
 * trace and keyword text, and auto-open and send-track status. Every String field starts as "" and
 * every String setter maps null to "", so none of these String fields can hold null through the
 * shown methods. process, stepCostTime and filterIds have getters but no setter, so they stay ""
 * as far as the shown code goes. Nothing is synchronized, so concurrent writers need outside
 * coordination.
 */
package com.ixtavio.mobad.cmn.func.helper.req;

/**
 * 广告请求事件统计数据
 */
public class AdRequestEventData {
    /**
     * 广告位id
     */
    private String adPosId = "";
    /**
     * 请求响应id
     */
    private String respId = "";
    /**
     * 广告请求id
     */
    private String reqId = "";
    /**
     * 加载广告耗时
     */
    private long costTime = 0;
    /**
     * 是否是缓存过的广告
     */
    private boolean isCache = false;
    /**
     * 流程
     */
    private String process = "";
    /**
     * 广告分级
     */
    private String ageGrading = "";
    /**
     * 价格
     */
    private int price = 0;
    /**
     * 广告trace数据
     */
    private String adTraceData = "";
    /**
     * 关键词
     */
    private String keyWords = "";
    /**
     * 分步耗时信息
     */
    private String stepCostTime = "";
    /**
     * 被过滤的id
     */
    private String filterIds = "";
    /**
     * 自动唤起状态
     **/
    private int autoOpenStatus = 0;
    /**
     * 是否已上传sendTrack
     **/
    private boolean uploadSendTrackStatus = false;

    /**
     * Null becomes "", so readers and toString see an empty value instead of null.
     */
    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId != null ? adPosId : "";
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    /**
     * Paired with the getter isCache(); the boolean has no null case and defaults to false.
     */
    public void setIsCache(boolean cache) {
        isCache = cache;
    }

    public void setRespId(String respId) {
        this.respId = respId != null ? respId : "";
    }

    public void setReqId(String reqId) {
        this.reqId = reqId != null ? reqId : "";
    }

    public void setAgeGrading(String ageGrading) {
        this.ageGrading = ageGrading != null ? ageGrading : "";
    }

    /**
     * Stored as given with no range check; the default before any call is 0.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setAdTraceData(String adTraceData) {
        this.adTraceData = adTraceData != null ? adTraceData : "";
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords != null ? keyWords : "";
    }

    /**
     * Stored unchecked; 0 is the value before any call.
     */
    public void setAutoOpenStatus(int status) {
        autoOpenStatus = status;
    }

    /**
     * Defaults to false until set; read back through isUploadSendTrackStatus().
     */
    public void setUploadSendTrackStatus(boolean flag) {
        uploadSendTrackStatus = flag;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getRespId() {
        return respId;
    }

    public String getReqId() {
        return reqId;
    }

    public long getCostTime() {
        return costTime;
    }

    public boolean isCache() {
        return isCache;
    }

    public String getProcess() {
        return process;
    }

    public String getAgeGrading() {
        return ageGrading;
    }

    public int getPrice() {
        return price;
    }

    public String getAdTraceData() {
        return adTraceData;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getStepCostTime() {
        return stepCostTime;
    }

    public String getFilterIds() {
        return filterIds;
    }

    public int getAutoOpenStatus() {
        return autoOpenStatus;
    }

    public boolean isUploadSendTrackStatus() {
        return uploadSendTrackStatus;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with String values in single quotes; because the
        // String fields never hold null, unset ones print as ''.
        return "AdRequestEventData{" + "adPosId='" + adPosId + '\'' + ", respId='" + respId + '\'' + ", reqId='" + reqId + '\'' + ", costTime=" + costTime + ", isCache=" + isCache + ", process='" + process + '\'' + ", ageGrading='"
                + ageGrading + '\'' + ", price=" + price + ", adTraceData='" + adTraceData + '\'' + ", keyWords='" + keyWords + '\'' + ", stepCostTime='"
                + stepCostTime + '\'' + ", filterIds='" + filterIds + '\'' + ", autoOpenStatus=" + autoOpenStatus + ", uploadSendTrackStatus="
                + uploadSendTrackStatus + '}';
    }
}
