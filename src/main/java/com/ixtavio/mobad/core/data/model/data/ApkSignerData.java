/*
 * Parcelable wrapper of one signature string. It is parceled as a single string, so signer lists
 * can travel inside ActivatingData through writeTypedList and createTypedArrayList.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signer of the apk an activating ad targets.
 */
public class ApkSignerData implements Parcelable {
    public String signature;

    public ApkSignerData() {
    }

    protected ApkSignerData(Parcel in) {
        signature = in.readString();
    }

    /**
     * createTypedArrayList uses CREATOR to rebuild each element, so the field must stay public,
     * static and named CREATOR.
     */
    public static final Creator<ApkSignerData> CREATOR = new Creator<ApkSignerData>() {
        @Override
        public ApkSignerData createFromParcel(Parcel in) {
            return new ApkSignerData(in);
        }

        @Override
        public ApkSignerData[] newArray(int size) {
            return new ApkSignerData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(signature);
    }
}
