/*
 * Holds the playback position at the moment an ad is clicked and passes it between components as a
 * Parcelable with a single long field.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

/** 广告被点击上报数据传递对象 **/
public class OnClickExt implements Parcelable {
    private static final String TAG = "OnClickExt";
    private long currentPosition; //当前播放时长

    public OnClickExt() {
    }

    /**
     * A failed read is logged and leaves the position at zero. The single readLong must match the
     * single writeLong in writeToParcel.
     */
    protected OnClickExt(Parcel in) {
        long currentPosition = 0;
        try {
            currentPosition = in.readLong();  
        } catch (Throwable t) {
            AdLog.d(TAG, "OnClickExt(Parcel) failed", t);
        }
        this.currentPosition = currentPosition;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write errors are only logged, so the caller gets no exception even if the value was not
        // written.
        try {
            dest.writeLong(this.currentPosition);
        } catch (Throwable t) {
            AdLog.d(TAG, "writeToParcel() failed", t);
        }
    }

    /**
     * Android looks up this public static field by name when recreating the object from a Parcel.
     */
    public static final Creator<OnClickExt> CREATOR = new Creator<OnClickExt>() {
        @Override
        public OnClickExt createFromParcel(Parcel source) {
            return new OnClickExt(source);
        }

        @Override
        public OnClickExt[] newArray(int size) {
            return new OnClickExt[size];
        }
    };
}
