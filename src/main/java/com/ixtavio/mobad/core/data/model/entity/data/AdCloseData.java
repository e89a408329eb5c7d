/*
 * Holds the details of an ad close event: the slot id, ad and material data, event and close type,
 * where the material sat, video progress, whether the back key caused it, the template id and a
 * trace id. It is built with its event type, filled in through public fields and setters, and
 * written to and read from a Parcel with the fields in one fixed order. getCloseBtnStyle reads the
 * close button style from the attached ad data.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * 广告关闭
 */
public class AdCloseData implements Parcelable {

    private static final String TAG = "AdCloseData";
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
     * 关闭事件类型
     */
    public String evtType;

    /**
     * 关闭位置(物料的位置，非点击发生的位置)
     */
    public int[] coordinates = null;

    /**
     * 视频进度位置
     */
    public long videoPosition;

    /**
     * 关闭类型(如：点击、倒计时、后台进入等等)
     */
    public String clsType;

    /**
     * 是否是从返回键关闭
     */
    public boolean isBackKeyDown;

    /**
     * 模板id
     */
    public int templateId;

    /**
     * 关闭事件的UUID
     */
    public String eventTraceId;


    /**
     * Only the event type is set here; every other field stays at its default until filled in.
     */
    public AdCloseData(String evtType) {
        this.evtType = evtType;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A failure is logged, and the
     * fields after it keep their defaults.
     */
    protected AdCloseData(Parcel in) {

        try {
            posId = in.readString();
            adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            materialData = in.readParcelable(MaterialData.class.getClassLoader());
            evtType = in.readString();
            coordinates = in.createIntArray();
            videoPosition = in.readLong();
            clsType = in.readString();
            // One byte per boolean: nonzero means the close came from the back key.
            isBackKeyDown = in.readByte() != 0;
            templateId = in.readInt();
            eventTraceId = in.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "AdCloseData() failed", e);
        }

    }

    /**
     * The order here is the contract with the Parcel constructor; reordering either side shifts
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            dest.writeString(evtType);
            dest.writeIntArray(coordinates);
            dest.writeLong(videoPosition);
            dest.writeString(clsType);
            dest.writeByte((byte) (isBackKeyDown ? 1 : 0));
            dest.writeInt(templateId);
            dest.writeString(eventTraceId);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdCloseData> CREATOR = new Creator<AdCloseData>() {

        @Override
        public AdCloseData createFromParcel(Parcel in) {
            return new AdCloseData(in);
        }

        @Override
        public AdCloseData[] newArray(int size) {
            return new AdCloseData[size];
        }
    };

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Falls back to 0 when no ad data is attached; otherwise it returns whatever adItemData
     * reports.
     */
    public int getCloseBtnStyle() {
        int closeBtnStyle = 0;
        if (this.adItemData != null) {
            closeBtnStyle = this.adItemData.getCloseBnStyle();
        }
        return closeBtnStyle;
    }
}
