/*
 * Holds the details of one ad click and carries them across Android Parcels: the ad slot id, ad
 * and material data, event type, video progress, container size, foreground state, three integer
 * readings and a nested CTransportInfo. writeToParcel and the Parcel constructor walk the same
 * fields in the same order, so a new field must go in the same position in both. Setters for
 * tokens, click views, request ids and switch states first call initCTransportInfoIfNeed, so
 * callers never have to create CTransportInfo themselves. rsCode, videoPosition and
 * clientTemplateId are stored as decimal strings and parsed back by getters that fall back to a
 * default value.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.common.util.ViewUtil;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.entity.event.AdContainerViewInfo;

/**
 * 广告点击
 */
public class AdClickData implements Parcelable {

    private static final String TAG = "AdClickData";



    /**
     * 广告位id
     */
    public String posId;

    /**
     * 广告数据
     */
    public AdItemData adItemData;

    /**
     * 物料数据
     */
    public MaterialData materialData;

    /**
     * 点击事件类型
     */
    public String evtType;

    public String aInteractiveMode;
    /**
     * 交互位置(物料的位置，非点击发生的位置)
     */
    public int[] coordinates = null;

    /**
     * 视频素材视频地址
     */
    public String videoUrl;

    /**
     * 视频总时长单位ms
     */
    public long videoDuration;

    /**
     * 视频素材视频播放进度单位ms
     */
    private String videoPosition;

    /**
     * 是否是有效点击
     */
    public boolean valid;

    /**
     * 是否已经点击过
     */
    public boolean hasClick;

    /**
     * 广告是否在前台
     */
    public boolean foregroundStatus;

    /**
     * 广告容器视图信息
     */
    public AdContainerViewInfo adContainerViewInfo;

    public String interactiveMode;

    public String actionType;

    public String dlChannel;

    //点击后的行为返回
    public String jumpRet ;

    public String actSource;

    /**
     * 传输相关信息
     */
    public volatile CTransportInfo cTransportInfo;


    /**
     * 付费模板ID
     */
    private String clientTemplateId;

    /**
     * 尾页模板ID
     */
    public int endPageTemplateId = 0;

    /**
     * Stored as text: setRsCode turns the int into its decimal string and getRsCode returns that
     * string unchanged, or null if it was never set.
     */
    private String rsCode;

    /**
     * xAcc, yAcc and zAcc are plain ints that travel through the parcel right after
     * cTransportInfo; nothing in this class computes them.
     */
    public int xAcc;

    public int yAcc;

    public int zAcc;

    public String clickTraceId;

    public String productId;

    /**
     * Leaves every field at its default: endPageTemplateId 0, coordinates null, flags false, and
     * cTransportInfo null until a transport setter runs.
     */
    public AdClickData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a mismatch would shift
     * every later value. If any read throws, the error is only logged and the remaining fields
     * keep their defaults, so a partly filled object is returned instead of an exception.
     */
    protected AdClickData(Parcel in) {

        try {
            this.posId = in.readString();
            this.adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            this.materialData = in.readParcelable(MaterialData.class.getClassLoader());
            this.evtType = in.readString();
            this.aInteractiveMode = in.readString();
            this.clientTemplateId = in.readString();
            this.endPageTemplateId = in.readInt();
            // createIntArray gives null when a null array was written, so a missing coordinates
            // array stays null after the round trip.
            this.coordinates = in.createIntArray();
            this.videoUrl = in.readString();
            this.videoDuration = in.readLong();
            this.videoPosition = in.readString();
            // Each boolean takes one byte, and any nonzero value reads as true.
            this.valid = in.readByte() != 0;
            this.hasClick = in.readByte() != 0;
            this.foregroundStatus = in.readByte() != 0;
            this.adContainerViewInfo = in.readParcelable(AdContainerViewInfo.class.getClassLoader());
            this.cTransportInfo = in.readParcelable(CTransportInfo.class.getClassLoader());
            this.xAcc = in.readInt();
            this.yAcc = in.readInt();
            this.zAcc = in.readInt();
            this.actSource = in.readString();
            this.interactiveMode = in.readString();
            this.actionType = in.readString();
            this.jumpRet = in.readString();
            this.rsCode = in.readString();
            this.dlChannel = in.readString();
            this.clickTraceId = in.readString();
            this.productId = in.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "AdClickData() failed", e);
        }

    }

    /**
     * Must stay in step with the Parcel constructor, field for field. A throw here is logged and
     * the rest of the fields are not written, so the reader stops partway and leaves the later
     * fields at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(this.posId);
            dest.writeParcelable(this.adItemData, flags);
            dest.writeParcelable(this.materialData, flags);
            dest.writeString(this.evtType);
            dest.writeString(this.aInteractiveMode);
            dest.writeString(this.clientTemplateId);
            dest.writeInt(this.endPageTemplateId);
            dest.writeIntArray(this.coordinates);
            dest.writeString(this.videoUrl);
            dest.writeLong(this.videoDuration);
            dest.writeString(this.videoPosition);
            // Writes 1 for true and 0 for false, matching the readByte() != 0 test on the reading
            // side.
            dest.writeByte((byte) (this.valid ? 1 : 0));
            dest.writeByte((byte) (this.hasClick ? 1 : 0));
            dest.writeByte((byte) (this.foregroundStatus ? 1 : 0));
            dest.writeParcelable(this.adContainerViewInfo, flags);
            dest.writeParcelable(this.cTransportInfo, flags);
            dest.writeInt(this.xAcc);
            dest.writeInt(this.yAcc);
            dest.writeInt(this.zAcc);
            dest.writeString(this.actSource);
            dest.writeString(this.interactiveMode);
            dest.writeString(this.actionType);
            dest.writeString(this.jumpRet);
            dest.writeString(this.rsCode);
            dest.writeString(this.dlChannel);
            dest.writeString(this.clickTraceId);
            dest.writeString(this.productId);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    /**
     * Lets Parcel rebuild instances; createFromParcel hands straight to the protected constructor,
     * which never throws to its caller.
     */
    public static final Creator<AdClickData> CREATOR = new Creator<AdClickData>() {

        @Override
        public AdClickData createFromParcel(Parcel in) {
            return new AdClickData(in);
        }

        @Override
        public AdClickData[] newArray(int size) {
            return new AdClickData[size];
        }
    };

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    public void setClickState(boolean isClick) {
        this.hasClick = isClick;
    }

    /**
     * For example, 200 is stored as "200".
     */
    public void setRsCode(int rsCode) {
        this.rsCode = String.valueOf(rsCode);
    }
    /**
     * For example, 15000 is stored as "15000", which getVideoPosition parses back to 15000.
     */
    public void setVideoPosition(long videoPosition) {
        this.videoPosition = String.valueOf(videoPosition);
    }

    /**
     * 付费模板id
     */
    public void setClientTemplateId(int clientTemplateId) {
        this.clientTemplateId = String.valueOf(clientTemplateId);
    }

    public String getRsCode() {
        return rsCode;
    }

    /**
     * Returns the raw stored string, so it is null when nothing was set, whereas getVideoPosition
     * reports -1 in that case.
     */
    public String getProgress() {
        return videoPosition;
    }

    /**
     * Parses the stored template id and returns 0 when it is null, empty or not a number. For
     * example, "12" gives 12, and "abc" gives 0 after a log entry.
     */
    public int getTemplateId(){
        int templateId = 0;
        try {
            if (!TextUtils.isEmpty(this.clientTemplateId)) {
                templateId = Integer.parseInt(this.clientTemplateId);
            }
        } catch (Exception e) {
            AdLog.d(TAG, "getTemplateId() failed", e);

        }
        return templateId;
    }

    public String getClientTemplateId(){
        return this.clientTemplateId;
    }

    /**
     * Every CTransportInfo setter below calls this first, so cTransportInfo is non-null before it
     * is used; an existing instance is kept, so values from earlier setters are not lost.
     */
    private void initCTransportInfoIfNeed() {
        if (this.cTransportInfo == null) {
            this.cTransportInfo = new CTransportInfo();
        }
    }

    /**
     * 設置Token信息
     */
    public void setTokenInfo(String innerToken) {
        initCTransportInfoIfNeed();
        this.cTransportInfo.setTokenInfo(innerToken);
    }

    /**
     * 設置token
     */
    public void setInstantToken(String instantToken) {
        initCTransportInfoIfNeed();
        this.cTransportInfo.setInstantToken(instantToken);
    }

    /**
     * 设置点击介入
     */
    public void setClickView(View innerView, View outerView) {
        // Gives the same view pair both to the click view record and to the visibility record.
        initCTransportInfoIfNeed();
        this.cTransportInfo.setClickView(innerView, outerView);
        this.cTransportInfo.setViewVisibility(innerView, outerView);

    }

    /**
     * 是否自动执行跳转动作
     */
    public void setAutoExecStatus(String autoExecStatus){
        initCTransportInfoIfNeed();
        this.cTransportInfo.setAutoExecStatus(autoExecStatus);
    }

    /**
     * ahpRequestId
     */
    public void setAhpRequestId(String ahpRequestId){
        initCTransportInfoIfNeed();
        this.cTransportInfo.setAhpRequestId(ahpRequestId);
    }

    /**
     * dpRequestId
     */
    public void setDpRequestId(String dpRequestId){
        initCTransportInfoIfNeed();
        this.cTransportInfo.setDpRequestId(dpRequestId);
    }

    /**
     * dpToken
     */
    public void setDpToken(String dpToken){
        initCTransportInfoIfNeed();
        this.cTransportInfo.setDpToken(dpToken);
    }

    /**
     * 获取广告容器宽度值(单位：dp), 无效返回-1
     */
    public int getAdContainerWidth() {
        // Returns -1 when no container info has been captured yet, otherwise the width in dp that
        // setAdContainer recorded.
        int containerWidth = -1;
        if (this.adContainerViewInfo != null) {
            containerWidth = this.adContainerViewInfo.adWidthInDp;
        }

        return containerWidth;
    }

    /**
     * 获取广告容器高度值(单位：dp), 无效返回-1
     */
    public int getAdContainerHeight() {
        // Same as the width getter: -1 without container info, otherwise the recorded height in
        // dp.
        int containerHeight = -1;
        if (this.adContainerViewInfo != null) {
            containerHeight = this.adContainerViewInfo.adHeightInDp;
        }

        return containerHeight;
    }

    /**
     * Parses the stored progress back to a number, using -1 for "unknown". For example, "15000"
     * gives 15000, and an empty, null or non-numeric string gives -1.
     */
    public long getVideoPosition() {
        long videoPosition = -1;

        try {
            if (!TextUtils.isEmpty(this.videoPosition)) {
                videoPosition = Long.parseLong(this.videoPosition);
            }
        } catch (Exception e) {
            AdLog.d(TAG, "getVideoPosition() failed", e);

        }

        return videoPosition;
    }

    /**
     * Does nothing for a null view. Otherwise it recomputes foregroundStatus on every call and
     * updates the existing AdContainerViewInfo in place rather than replacing it, creating one
     * only on the first call.
     */
    public void setAdContainer(View view) {
        if (view != null) {
            this.foregroundStatus = ViewUtil.isInForeground(view.getContext() ,view);
            if (this.adContainerViewInfo == null) {
                this.adContainerViewInfo = new AdContainerViewInfo(view);
            } else {
                this.adContainerViewInfo.setAdContainer(view);
            }
        }
    }

    /**
     * The coordinate string goes into CTransportInfo, not into the int array held in coordinates.
     */
    public void setNativeCoordinate(String nativeCoordinate){
        initCTransportInfoIfNeed();
        this.cTransportInfo.setCoordinates(nativeCoordinate);
    }

    /**
     * The switch status and the can-use status are both stored in CTransportInfo, which is created
     * first if needed.
     */
    public void setMobCoreSwitchStatus(int mobCoreSwitchStatus) {
        initCTransportInfoIfNeed();
        if (this.cTransportInfo != null) {
            this.cTransportInfo.setMobCoreSwitchStatus(mobCoreSwitchStatus);
        }
    }

    public void setCanUseMobCoreStatus(int canUseMobCore) {
        initCTransportInfoIfNeed();
        if (this.cTransportInfo != null) {
            this.cTransportInfo.setCanUseMobCoreStatus(canUseMobCore);
        }
    }

}
