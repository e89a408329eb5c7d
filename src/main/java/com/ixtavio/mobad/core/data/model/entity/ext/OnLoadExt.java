/*
 * Carries one flag for an ad-load report saying whether the report came from a strategy update,
 * parceled as a single byte.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

/** 广告加载成功数据传递对象 **/
public class OnLoadExt implements Parcelable {
    private static final String TAG = "OnLoadExt";

    public boolean strategyUpdate; //此次广告数据上报是否为策略更新引起的

    public OnLoadExt() {
    }

    protected OnLoadExt(Parcel in) {
        boolean strategyUpdate = false;

        try {
            // Any nonzero byte counts as true. writeToParcel emits 1 for true and 0 for false, so
            // a round trip keeps the value, and a failed read leaves it false.
            byte b=in.readByte();
            if(b != 0){
                strategyUpdate = true;
            }
        } catch (Throwable t) {
            AdLog.d(TAG, "OnLoadExt(Parcel) failed", t);
        }

        this.strategyUpdate = strategyUpdate;
    }

    /**
     * OnLoadExt对象数据获取
     */
    public static boolean getStrategyUpdate(OnLoadExt self) {
        boolean value = false;
        if (self != null) {
            value = self.strategyUpdate;
        }
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The boolean is stored as a byte, which the Parcel constructor reads back.
            dest.writeByte((byte) (this.strategyUpdate ? 1 : 0));
        } catch (Throwable t) {
            AdLog.d(TAG, "writeToParcel() failed", t);
        }
    }

    public static final Creator<OnLoadExt> CREATOR = new Creator<OnLoadExt>() {
        @Override
        public OnLoadExt createFromParcel(Parcel source) {
            return new OnLoadExt(source);
        }

        @Override
        public OnLoadExt[] newArray(int size) {
            return new OnLoadExt[size];
        }
    };
}
