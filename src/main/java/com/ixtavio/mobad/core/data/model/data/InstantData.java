/*
 * Carries an origin and a secret string through Android's Parcel mechanism, writing and reading
 * the two fields in one fixed order. Read or write failures are logged instead of thrown.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

public class InstantData extends BaseData implements Parcelable {
    private static final String TAG = "InstantData";

    public String origin;
    public String secret;

    public InstantData(String origin, String secret) {
        this.origin = origin;
        this.secret = secret;
    }

    public static final Creator<InstantData> CREATOR = new Creator<InstantData>() {
        @Override
        public InstantData createFromParcel(Parcel source) {
            if (source != null) {
                String origin = null;
                String secret = null;
                try {
                    // The read order must match writeToParcel, origin then secret, or the two
                    // values would be swapped.
                    origin = source.readString();
                    secret = source.readString();
                } catch (Throwable e) {
                    AdLog.d(TAG, "createFromParcel() failed", e);
                }
                // If reading fails partway, any field not yet read stays null, and an object is
                // still returned.
                return new InstantData(origin, secret);
            }
            // A null source yields null rather than an empty instance.
            return null;
        }

        @Override
        public InstantData[] newArray(int size) {
            return new InstantData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(origin);
            dest.writeString(secret);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }
}
