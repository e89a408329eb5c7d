/*
 * An empty Parcelable payload for an ad-render report. It holds no data, so writeToParcel writes
 * nothing and the Parcel constructor reads nothing, which keeps both sides in step.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

/**广告渲染上报数据传递对象**/
public class OnRenderExt implements Parcelable {
    private static final String TAG = "OnRenderExt";

    public OnRenderExt() {
    }

    protected OnRenderExt(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Rebuilds an empty instance; no bytes are consumed from the source.
     */
    public static final Creator<OnRenderExt> CREATOR = new Creator<OnRenderExt>() {
        @Override
        public OnRenderExt createFromParcel(Parcel source) {
            return new OnRenderExt(source);
        }

        @Override
        public OnRenderExt[] newArray(int size) {
            return new OnRenderExt[size];
        }
    };
}
