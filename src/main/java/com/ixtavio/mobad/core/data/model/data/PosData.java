/*
 * Holds an ad position's int type and string id and carries them through Android Parcels, written
 * and read in the same order, type first and then id. The static getters accept a possibly null
 * PosData and fall back to 0 and an empty string.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

public class PosData implements Parcelable {
    private static final String TAG = "PosData";
    public int posType;
    public String posId;

    public PosData(int posType, String posId) {
        this.posType = posType;
        this.posId = posId;
    }

    /**
     * Must read in the order writeToParcel writes. A Throwable is logged and swallowed, so a
     * failed read still returns an object whose unread fields stay at 0 or null.
     */
    protected PosData(Parcel in) {
        try {
            posType = in.readInt();
            posId = in.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "PosData(Parcel) failed", e);
        }
    }

    public static final Creator<PosData> CREATOR = new Creator<PosData>() {
        @Override
        public PosData createFromParcel(Parcel in) {
            return new PosData(in);
        }

        @Override
        public PosData[] newArray(int size) {
            return new PosData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeInt(posType);
            out.writeString(posId);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }


    public static String getPosId(PosData posData) {
        return posData != null ? posData.posId : "";
    }

    public static int getPosType(PosData posData) {
        return posData != null ? posData.posType : 0;
    }
}
