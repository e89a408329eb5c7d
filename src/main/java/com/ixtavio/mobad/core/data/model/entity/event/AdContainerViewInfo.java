/*
 * Captures an ad container view's on-screen position and size, converted from pixels to dp, and
 * carries the four values between components as a Parcelable. The values come from one of three
 * places: measuring a live View through setAdContainer, copying another instance, or reading a
 * Parcel written by writeToParcel. The parcel order X, Y, width, height must be identical on both
 * sides. Errors while measuring or parceling are logged and swallowed rather than thrown.
 */
package com.ixtavio.mobad.core.data.model.entity.event;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.ui.display.DensityUtil;

public class AdContainerViewInfo implements Parcelable {
    private static final String TAG = "AdContainerViewInfo";

    public int adWidthInDp;

    public int adHeightInDp;

    public int adLocationXInDp;

    public int adLocationYInDp;

    public AdContainerViewInfo(View adContainerView) {
        setAdContainer(adContainerView);
    }

    /**
     * Reads into locals first, so a failed read keeps whatever was read before the failure and
     * leaves the rest at zero. The read order must mirror writeToParcel.
     */
    protected AdContainerViewInfo(Parcel in) {
        int adLocationXInDp = 0;
        int adLocationYInDp = 0;
        int adWidthInDp = 0;
        int adHeightInDp = 0;

        try {
            adLocationXInDp = in.readInt();
            adLocationYInDp = in.readInt();
            adWidthInDp = in.readInt();
            adHeightInDp = in.readInt();
        } catch (Throwable t) {
            AdLog.d(TAG, "AdContainerViewInfo(Parcel) failed", t);
        }

        this.adLocationXInDp = adLocationXInDp;
        this.adLocationYInDp = adLocationYInDp;
        this.adWidthInDp = adWidthInDp;
        this.adHeightInDp = adHeightInDp;
    }

    public AdContainerViewInfo(AdContainerViewInfo other) {
        // A null source yields an all-zero instance.
        if (other != null) {
            this.adLocationXInDp = other.adLocationXInDp;
            this.adLocationYInDp = other.adLocationYInDp;
            this.adWidthInDp = other.adWidthInDp;
            this.adHeightInDp = other.adHeightInDp;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAdContainer(View adContainerView) {
        try {
            // A null view throws here and is logged below. If a later step fails, fields already
            // assigned keep their new values while the rest keep their old ones. Width and height
            // are zero if the view has not been laid out yet.
            Context context = adContainerView.getContext();
            int[] location = new int[2];
            // getLocationOnScreen fills index 0 with the left edge and index 1 with the top edge,
            // both in screen pixels.
            adContainerView.getLocationOnScreen(location);
            this.adLocationXInDp = DensityUtil.pxToDp(context, location[0]);
            this.adLocationYInDp = DensityUtil.pxToDp(context, location[1]);
            this.adWidthInDp = DensityUtil.pxToDp(context, adContainerView.getWidth());
            this.adHeightInDp = DensityUtil.pxToDp(context, adContainerView.getHeight());
        } catch (Exception e) {
            AdLog.d(TAG, "setAdContainer() fail", e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(this.adLocationXInDp);
            dest.writeInt(this.adLocationYInDp);
            dest.writeInt(this.adWidthInDp);
            dest.writeInt(this.adHeightInDp);
        } catch (Throwable t) {
            AdLog.d(TAG, "writeToParcel() failed", t);
        }
    }

    public static final Creator<AdContainerViewInfo> CREATOR = new Creator<AdContainerViewInfo>() {
        @Override
        public AdContainerViewInfo createFromParcel(Parcel source) {
            return new AdContainerViewInfo(source);
        }

        @Override
        public AdContainerViewInfo[] newArray(int size) {
            return new AdContainerViewInfo[size];
        }
    };
}
