/*
 * Carries only the slot id of an ad being destroyed, so it can be sent across a Parcel as a single
 * string; a failed read or write is logged, and on a failed read posId stays null.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

/**
 * 广告销毁
 */
public class AdDestroyData implements Parcelable {

    private static final String TAG = "AdDestroyData";

    public String posId;

    /**
     * Restores posId from the one string that writeToParcel puts in the parcel.
     */
    protected AdDestroyData(Parcel in) {
        try {
            posId = in.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "AdDestroyData() failed", e);
        }

    }

    public static final Creator<AdDestroyData> CREATOR = new Creator<AdDestroyData>() {
        @Override
        public AdDestroyData createFromParcel(Parcel in) {
            return new AdDestroyData(in);
        }

        @Override
        public AdDestroyData[] newArray(int size) {
            return new AdDestroyData[size];
        }
    };

    public AdDestroyData(String posId) {
        this.posId = posId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }
}
