/*
 * Carries an ad's processing state (position id, ad item and material, a validity flag, video
 * playback figures, and status, error and trace strings) across an Android Parcel between
 * components. Values come from public fields or the four-argument constructor. writeToParcel and
 * the Parcel constructor move every field in one fixed order. Any failure in either direction is
 * caught and logged instead of thrown.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class AdProcessData implements Parcelable {

    private static final String TAG = "AdProcessData";

    /**
     * Android looks up this static CREATOR field to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AdProcessData> CREATOR = new Parcelable.Creator<AdProcessData>() {
        @Override
        public AdProcessData createFromParcel(Parcel parcel) {
            return new AdProcessData(parcel);
        }

        @Override
        public AdProcessData[] newArray(int size) {
            return new AdProcessData[size];
        }
    };

    public AdItemData adItemData;
    public MaterialData materialData;
    public String errorMsg;
    public String eventTraceId;
    public String posId;
    public String templateId;
    public boolean valid;
    public String vExt;
    public String videoProcess;
    public long videoDuration;
    public long videoPosition;
    public long progress;
    public String vPlyRet;
    public String vStatus;


    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together. If a read throws, the error is logged and the fields
     * not yet read keep their Java defaults (null, 0 or false).
     */
    protected AdProcessData(Parcel parcel) {
        try {
            this.posId = parcel.readString();
            this.adItemData = parcel.readParcelable(AdItemData.class.getClassLoader());
            this.materialData = parcel.readParcelable(MaterialData.class.getClassLoader());
            // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads
            // back as true.
            this.valid = parcel.readByte() != 0;
            this.videoProcess = parcel.readString();
            this.videoPosition = parcel.readLong();
            this.videoDuration = parcel.readLong();
            this.progress = parcel.readLong();
            this.vPlyRet = parcel.readString();
            this.vStatus = parcel.readString();
            this.vExt = parcel.readString();
            this.errorMsg = parcel.readString();
            this.templateId = parcel.readString();
            this.eventTraceId = parcel.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "AdProcessData() failed", e);
        }
    }

    /**
     * Sets only the four core fields; the video, status, error and trace fields stay null or 0
     * until assigned directly.
     */
    public AdProcessData(String posId, AdItemData adItemData, MaterialData materialData, boolean valid) {
        this.posId = posId;
        this.adItemData = adItemData;
        this.materialData = materialData;
        this.valid = valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        try {
            parcel.writeString(this.posId);
            parcel.writeParcelable(this.adItemData, flags);
            parcel.writeParcelable(this.materialData, flags);
            parcel.writeByte((byte) (this.valid ? 1 : 0));
            parcel.writeString(this.videoProcess);
            parcel.writeLong(this.videoPosition);
            parcel.writeLong(this.videoDuration);
            parcel.writeLong(this.progress);
            parcel.writeString(this.vPlyRet);
            parcel.writeString(this.vStatus);
            parcel.writeString(this.vExt);
            parcel.writeString(this.errorMsg);
            parcel.writeString(this.templateId);
            parcel.writeString(this.eventTraceId);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }
}
