/*
 * A Parcelable carrier for an ad reward report with no fields. Both the write and read paths are
 * empty, so any two instances are interchangeable.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

/**广告激励上报数据传递对象**/
public class OnRewardExt implements Parcelable {
    private static final String TAG = "OnRewardExt";

    public OnRewardExt() {
    }

    /**
     * Consumes nothing from the parcel, matching the empty writeToParcel.
     */
    protected OnRewardExt(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<OnRewardExt> CREATOR = new Creator<OnRewardExt>() {
        @Override
        public OnRewardExt createFromParcel(Parcel source) {
            return new OnRewardExt(source);
        }

        @Override
        public OnRewardExt[] newArray(int size) {
            return new OnRewardExt[size];
        }
    };
}
