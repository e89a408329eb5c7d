/*
 * Wraps a result code and message, where code 0 means success, and carries both across an Android
 * Parcel, int first and string second. Static null-safe readers fall back to the unknown code and
 * message.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

public class ResultData implements Parcelable {

    private static final String TAG = "ResultData";

    public static final String MSG_SUCCESS = "Success. ";

    public static final String MSG_UNKNOWN = "Unknown error. ";

    public static final int RC_SUCCESS = 0;

    public static final int RC_UNKNOWN = -1;

    /**
     * A single shared instance, created when the class loads, that holds code 0 and MSG_SUCCESS.
     */
    public static final ResultData DEFAULT_SUCCESS_DATA = new ResultData(RC_SUCCESS, MSG_SUCCESS);

    public static final Parcelable.Creator<ResultData> CREATOR = new Parcelable.Creator<ResultData>() {
        @Override
        public ResultData createFromParcel(Parcel parcel) {
            return new ResultData(parcel);
        }

        @Override
        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };

    public int code;
    public String msg;

    public ResultData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    protected ResultData(Parcel parcel) {
        try {
            this.code = parcel.readInt();
            this.msg = parcel.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "ResultData() failed", e);
        }
    }

    /**
     * A null result yields RC_UNKNOWN (-1) instead of throwing a NullPointerException; getMsg
     * below falls back to MSG_UNKNOWN the same way.
     */
    public static int getCode(ResultData resultData) {
        return resultData != null ? resultData.code : RC_UNKNOWN;
    }

    public static String getMsg(ResultData resultData) {
        return resultData != null ? resultData.msg : MSG_UNKNOWN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the code decides. A result with code 0 counts as success whatever its msg says, and any
     * other value, negative or positive, does not.
     */
    public boolean isSuccess() {
        return this.code == RC_SUCCESS;
    }

    @Override
    public String toString() {
        return "ResultData{code=" + this.code + ", msg='" + this.msg + "'}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        try {
            parcel.writeInt(this.code);
            parcel.writeString(this.msg);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }
}
