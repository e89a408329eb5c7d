/*
 * Carries one feedback action on an ad: the slot id, ad and material data, which feedback method
 * fired, a reason tag and error and continue flags. It is built from the slot and ad data, and the
 * caller then sets methodId to one of the METHOD_ID constants along with the other fields. The
 * fields cross a Parcel in one fixed order, and a failure while reading or writing is only logged.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * 广告反馈
 */
public class AdFeedBackData implements Parcelable {

    private static final String TAG = "AdFeedBackData";

    /**
     * 未知
     */
    public static final int METHOD_ID_UNKNOWN = 0;
    /**
     * 反馈点击
     */
    public static final int METHOD_ID_ON_FEED_BACK_WINDOW_CLICK = 1;
    /**
     * 反馈关闭
     */
    public static final int METHOD_ID_ON_FEED_BACK_WINDOW_CLOSE = 2;
    /**
     * 反馈继续播放
     */
    public static final int METHOD_ID_ON_FEED_BACK_CONTINUE_PLAY = 3;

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
     * 反馈的类型
     */
    public int methodId = METHOD_ID_UNKNOWN;

    /**
     * 不感兴趣原因id
     */
    public int feedbackTag;

    /**
     * 是否程序出错关闭
     */
    public boolean isErrorClose;

    /**
     * 是否继续播放
     */
    public boolean isContinue;

    /**
     * methodId starts as METHOD_ID_UNKNOWN (0), and the tag and both flags start at 0 and false
     * until the caller sets them.
     */
    public AdFeedBackData(String posId, AdItemData adItemData, MaterialData materialData) {
        this.posId = posId;
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    /**
     * Reads in the order writeToParcel writes. If reading fails partway, the error is logged and
     * the remaining fields keep their defaults, so methodId may stay METHOD_ID_UNKNOWN.
     */
    protected AdFeedBackData(Parcel in) {
        try {
            posId = in.readString();
            adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            materialData = in.readParcelable(MaterialData.class.getClassLoader());
            methodId = in.readInt();
            feedbackTag = in.readInt();
            // Each flag travels as a single byte, and nonzero means true.
            isErrorClose = in.readByte() != 0;
            isContinue = in.readByte() != 0;
        } catch (Throwable e) {
            AdLog.d(TAG, "AdFeedBackData() failed", e);
        }
    }

    /**
     * The two ints are followed by the two flag bytes, and the reader expects exactly this
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
            dest.writeParcelable(adItemData, flags);
            dest.writeParcelable(materialData, flags);
            dest.writeInt(methodId);
            dest.writeInt(feedbackTag);
            dest.writeByte((byte) (isErrorClose ? 1 : 0));
            dest.writeByte((byte) (isContinue ? 1 : 0));

        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdFeedBackData> CREATOR = new Creator<AdFeedBackData>() {

        @Override
        public AdFeedBackData createFromParcel(Parcel in) {
            return new AdFeedBackData(in);
        }

        @Override
        public AdFeedBackData[] newArray(int size) {
            return new AdFeedBackData[size];
        }
    };
}
