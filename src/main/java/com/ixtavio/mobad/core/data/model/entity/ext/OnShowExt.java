/*
 * Carries one pass-through string for an ad-show report and moves it between components as a
 * Parcelable.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

/** 广告展现上报数据传递对象 **/
public class OnShowExt  implements Parcelable {
    private static final String TAG = "OnShowExt";

    private String transportData; //透传参数

    public OnShowExt() {
    }

    /**
     * Starts from null, so a failed read, which is logged, leaves transportData null.
     */
    protected OnShowExt(Parcel in) {
        String transportData = null;

        try {
            transportData = in.readString();
        } catch (Throwable t) {
            AdLog.d(TAG, "OnShowExt(Parcel) failed", t);
        }

        this.transportData = transportData;
    }

    public String getTransportData() {
        return transportData;
    }

    /**
     * Null is accepted and survives parceling, since Parcel.writeString and readString handle null
     * strings.
     */
    public void setTransportData(String transportData) {
        this.transportData = transportData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // This must stay the only value written so that it lines up with the single readString
            // in the Parcel constructor.
            dest.writeString(this.transportData);
        } catch (Throwable t) {
            AdLog.d(TAG, "writeToParcel() failed", t);
        }
    }

    public static final Creator<OnShowExt> CREATOR = new Creator<OnShowExt>() {
        @Override
        public OnShowExt createFromParcel(Parcel source) {
            return new OnShowExt(source);
        }

        @Override
        public OnShowExt[] newArray(int size) {
            return new OnShowExt[size];
        }
    };
}
