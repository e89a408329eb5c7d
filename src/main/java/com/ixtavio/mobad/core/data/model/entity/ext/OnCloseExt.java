/*
 * Carries the playback position at the moment an ad is closed, parceled as one long. The field is
 * public, so callers can read it directly as well as through the accessors.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

/** 广告关闭上报数据传递对象 **/
public class OnCloseExt implements Parcelable {
    private static final String TAG = "OnCloseExt";

    public long currentPosition; //当前播放时长

    public OnCloseExt() {
    }

    /**
     * The local defaults to zero, so a failed read, which is logged, produces a position of zero
     * instead of an exception.
     */
    protected OnCloseExt(Parcel in) {
        long currentPosition = 0;
        try {
            currentPosition = in.readLong();
        } catch (Throwable t) {
            AdLog.d(TAG, "OnCloseExt(Parcel) failed", t);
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
        // Writes exactly one long, matching the single readLong in the Parcel constructor.
        try {
            dest.writeLong(this.currentPosition);
        } catch (Throwable t) {
            AdLog.d(TAG, "writeToParcel() failed", t);
        }
    }

    public static final Creator<OnCloseExt> CREATOR = new Creator<OnCloseExt>() {
        @Override
        public OnCloseExt createFromParcel(Parcel source) {
            return new OnCloseExt(source);
        }

        @Override
        public OnCloseExt[] newArray(int size) {
            return new OnCloseExt[size];
        }
    };
}
