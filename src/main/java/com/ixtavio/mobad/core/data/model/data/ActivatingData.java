/*
 * Parcelable carrier of the package, target, signer list and minimum version code of the app an
 * activating ad opens. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What an activating ad opens: a target inside an installed app.
 */
public class ActivatingData implements Parcelable {
    public String pkgName;
    public String target;
    public List<ApkSignerData> apkSignerDataList;
    public int minVerCode;

    public ActivatingData() {
    }

    protected ActivatingData(Parcel in) {
        pkgName = in.readString();
        target = in.readString();
        // Rebuilds the list with ApkSignerData.CREATOR to match writeTypedList below; a null list
        // written there reads back as null.
        apkSignerDataList = in.createTypedArrayList(ApkSignerData.CREATOR);
        minVerCode = in.readInt();
    }

    public static final Creator<ActivatingData> CREATOR = new Creator<ActivatingData>() {
        @Override
        public ActivatingData createFromParcel(Parcel in) {
            return new ActivatingData(in);
        }

        @Override
        public ActivatingData[] newArray(int size) {
            return new ActivatingData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout; a new field must be appended at the same position
        // here and in the parcel constructor.
        dest.writeString(pkgName);
        dest.writeString(target);
        dest.writeTypedList(apkSignerDataList);
        dest.writeInt(minVerCode);
    }
}
