/*
 * Carries a tracking event code and a map of string pairs through Android Parcels. The map is
 * written as a count followed by that many key and value strings. A count of 0 stands for both a
 * null and an empty map, so an empty map comes back as null after a round trip.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

import java.util.HashMap;
import java.util.Map;

public class TrackData extends BaseData implements Parcelable, IData{
    private static final String TAG = "TrackData";
    private int event;
    private Map<String, String> trackSdkTransparent;

    public TrackData() {
    }

    /**
     * Reads the event, then the count. A positive count allocates a HashMap of that capacity and
     * reads that many pairs, so a count of 2 reads four strings. Zero or a negative count leaves
     * the map null, and a Throwable is logged and swallowed.
     */
    protected TrackData(Parcel in) {
        this();
        try {
            event = in.readInt();
            int size = in.readInt();
            if (size > 0) {
                trackSdkTransparent = new HashMap<>(size);
                for (int i = 0; i < size; i++) {
                    String key = in.readString();
                    String value = in.readString();
                    trackSdkTransparent.put(key, value);
                }
            }
        } catch (Throwable e) {
            AdLog.d(TAG, "TrackData(Parcel) failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeInt(event);
            // Null and empty both write a count of 0 and return before any pairs are written.
            if (trackSdkTransparent == null || trackSdkTransparent.isEmpty()) {
                out.writeInt(0);
                return;
            }
            out.writeInt(trackSdkTransparent.size());
            for (Map.Entry<String, String> entry : trackSdkTransparent.entrySet()) {
                out.writeString(entry.getKey());
                out.writeString(entry.getValue());
            }
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }

    public static final Creator<TrackData> CREATOR = new Creator<TrackData>() {
        @Override
        public TrackData createFromParcel(Parcel in) {
            return new TrackData(in);
        }

        @Override
        public TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Map<String, String> getTrackSdkTransparent() {
        return trackSdkTransparent;
    }

    /**
     * Keeps the caller's map reference; getTrackSdkTransparent returns that same object.
     */
    public void setTrackSdkTransparent(Map<String, String> trackSdkTransparent) {
        this.trackSdkTransparent = trackSdkTransparent;
    }

    @Override
    public String toString() {
        return "TrackData{" +
                "event=" + event +
                ", trackSdkTransparent=" + trackSdkTransparent +
                '}';
    }
}
