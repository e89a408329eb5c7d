/*
 * Pairs an integer SDK version code with an entry-source string and carries them across an Android
 * Parcel, the int first and the string second.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

public class AppExtraInfo implements Parcelable {

    private static final String TAG = "AppExtraInfo";

    public static final Creator<AppExtraInfo> CREATOR = new Creator<AppExtraInfo>() {
        @Override
        public AppExtraInfo createFromParcel(Parcel parcel) {
            return new AppExtraInfo(parcel);
        }

        @Override
        public AppExtraInfo[] newArray(int size) {
            return new AppExtraInfo[size];
        }
    };
    private String enterSource;
    private int sdkVerCode;

    public AppExtraInfo() {
    }

    public AppExtraInfo(int sdkVerCode, String enterSource) {
        this.sdkVerCode = sdkVerCode;
        this.enterSource = enterSource;
    }

    /**
     * Reads in the same order writeToParcel writes: the int, then the string. A failure is only
     * logged, and whatever was not yet read stays at its default of null or 0.
     */
    protected AppExtraInfo(Parcel parcel) {
        try {
            this.sdkVerCode = parcel.readInt();
            this.enterSource = parcel.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "AppExtraInfo() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEnterSource() {
        return this.enterSource;
    }

    public int getSdkVerCode() {
        return this.sdkVerCode;
    }

    public void setEnterSource(String enterSource) {
        this.enterSource = enterSource;
    }

    public void setSdkVerCode(int sdkVerCode) {
        this.sdkVerCode = sdkVerCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match the Parcel constructor; swapping the two writes would make the
        // reader misread both values.
        try {
            parcel.writeInt(this.sdkVerCode);
            parcel.writeString(this.enterSource);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }
}
