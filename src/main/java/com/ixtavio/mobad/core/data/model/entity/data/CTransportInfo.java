/*
 * Collects details about an ad view and carries them across an Android Parcel. These cover the
 * view's visibility, alpha and cover ratio, coordinates, screen and view-structure details, and
 * assorted tokens and status strings. The View constructor and the View-based setters measure
 * through ViewUtils, preferring the inner view and falling back to the outer one. The other
 * setters store values as given, with int statuses turned into strings. All twenty-two fields are
 * written and read in one fixed sequence, and any failure in either direction is logged instead of
 * thrown.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.common.util.ViewUtils;

public class CTransportInfo implements Parcelable {

    private static final String TAG = "CTransportInfo";

    public static final Parcelable.Creator<CTransportInfo> CREATOR = new Parcelable.Creator<CTransportInfo>() {
        @Override
        public CTransportInfo createFromParcel(Parcel parcel) {
            return new CTransportInfo(parcel);
        }

        @Override
        public CTransportInfo[] newArray(int size) {
            return new CTransportInfo[size];
        }
    };

    public String ahpRequestId;
    public String actName;
    public String appDpi;
    public String canUseMobCoreStatus;
    public String dpRequestId;
    public String dpToken;
    public String instantToken;
    public String isCompensation;
    public String mobCoreSwitchStatus;
    public String nativeCoordinate;
    public String norCoor;
    public String scrDpi;
    public String scrH;
    public String scrW;
    public String tokenInfo;
    public String trialGameLoadCost;
    /**
     * viewAlpha and viewCoverRatio are filled together by setClickView, or one at a time by their
     * own setters.
     */
    public float viewAlpha;
    public float viewCoverRatio;
    public String viewDepth;
    public String viewPath;
    public String viewVisibility;
    /**
     * Private, with a setter and no getter; the Parcel methods are the only code here that reads
     * it.
     */
    private String autoExecStatus;

    public CTransportInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the visibility string, cover ratio
     * and alpha, then nineteen strings ending with instantToken. Any change to one method has to
     * be matched in the other. If a read throws, the remaining fields stay null or 0 and the error
     * is only logged.
     */
    protected CTransportInfo(Parcel parcel) {
        try {
            this.viewVisibility = parcel.readString();
            this.viewCoverRatio = parcel.readFloat();
            this.viewAlpha = parcel.readFloat();
            this.nativeCoordinate = parcel.readString();
            this.dpToken = parcel.readString();
            this.dpRequestId = parcel.readString();
            this.trialGameLoadCost = parcel.readString();
            this.tokenInfo = parcel.readString();
            this.mobCoreSwitchStatus = parcel.readString();
            this.canUseMobCoreStatus = parcel.readString();
            this.ahpRequestId = parcel.readString();
            this.autoExecStatus = parcel.readString();
            this.actName = parcel.readString();
            this.viewPath = parcel.readString();
            this.viewDepth = parcel.readString();

            this.scrDpi = parcel.readString();
            this.appDpi = parcel.readString();
            this.scrW = parcel.readString();
            this.scrH = parcel.readString();
            this.norCoor = parcel.readString();
            this.isCompensation = parcel.readString();
            this.instantToken = parcel.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "CTransportInfo(Parcel) failed", e);
        }
    }

    /**
     * Sets only viewAlpha and viewCoverRatio, using inner when it is non-null and outer otherwise.
     * Visibility is not taken here and must be set through setViewVisibility.
     */
    public CTransportInfo(View innerView, View outerView) {
        setClickView(innerView, outerView);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getCanUseMobCoreStatus() {
        return this.canUseMobCoreStatus;
    }

    public String getDpRequestId() {
        return this.dpRequestId;
    }

    public String getDpToken() {
        return this.dpToken;
    }


    public String getInstantToken() {
        return this.instantToken;
    }

    public String getIsCompensation() {
        return this.isCompensation;
    }

    public String getMobCoreSwitchStatus() {
        return this.mobCoreSwitchStatus;
    }

    public String getNativeCoordinate() {
        return this.nativeCoordinate;
    }

    public String getTokenInfo() {
        return this.tokenInfo;
    }

    public String getTrialGameLoadCost() {
        return this.trialGameLoadCost;
    }

    public float getViewAlpha() {
        return this.viewAlpha;
    }

    public float getViewCoverRatio() {
        return this.viewCoverRatio;
    }

    public String getViewVisibility() {
        return this.viewVisibility;
    }


    public void setAhpRequestId(String ahpRequestId) {
        this.ahpRequestId = ahpRequestId;
    }

    public void setAutoExecStatus(String autoExecStatus) {
        this.autoExecStatus = autoExecStatus;
    }

    /**
     * Stores the status as its decimal string, so 1 becomes "1"; setMobCoreSwitchStatus does the
     * same.
     */
    public void setCanUseMobCoreStatus(int status) {
        this.canUseMobCoreStatus = String.valueOf(status);
    }

    /**
     * Alpha and cover ratio come from the first view when it is non-null, otherwise from the
     * second. When both are null, nothing changes.
     */
    public void setClickView(View innerView, View outerView) {
        // Reassigning the parameter lets one branch serve both cases: after this line, outerView
        // names whichever view gets measured.
        if (innerView != null) {
            outerView = innerView;
        }
        if (outerView != null) {
            this.viewAlpha = ViewUtils.getAlpha(outerView);
            this.viewCoverRatio = ViewUtils.getCoverRatio(outerView);
        }
    }

    /**
     * Null or empty input is ignored, so an existing coordinate is kept. setNativeCoordinate, by
     * contrast, overwrites with whatever it gets, null included.
     */
    public void setCoordinates(String coordinates) {
        if (!TextUtils.isEmpty(coordinates)) {
            this.nativeCoordinate = coordinates;
        }
    }

    public void setDpRequestId(String dpRequestId) {
        this.dpRequestId = dpRequestId;
    }

    public void setDpToken(String dpToken) {
        this.dpToken = dpToken;
    }

    public void setInstantToken(String instantToken) {
        this.instantToken = instantToken;
    }

    public void setIsCompensation(String isCompensation) {
        this.isCompensation = isCompensation;
    }

    public void setMobCoreSwitchStatus(int status) {
        this.mobCoreSwitchStatus = String.valueOf(status);
    }

    public void setNativeCoordinate(String nativeCoordinate) {
        this.nativeCoordinate = nativeCoordinate;
    }

    public void setNormalizedCoordinate(String norCoor) {
        this.norCoor = norCoor;
    }

    /**
     * All four values are overwritten together, so passing null for one of them clears it.
     */
    public void setScreenInfo(String scrDpi, String appDpi, String scrW, String scrH) {
        this.scrDpi = scrDpi;
        this.appDpi = appDpi;
        this.scrW = scrW;
        this.scrH = scrH;
    }

    public void setTokenInfo(String tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public void setTrialGameLoadCost(String trialGameLoadCost) {
        this.trialGameLoadCost = trialGameLoadCost;
    }

    public void setViewAlpha(float viewAlpha) {
        this.viewAlpha = viewAlpha;
    }

    public void setViewCoverRatio(float viewCoverRatio) {
        this.viewCoverRatio = viewCoverRatio;
    }

    /**
     * Like setScreenInfo, replaces all three fields at once.
     */
    public void setViewStructureInfo(String actName, String viewPath, String viewDepth) {
        this.actName = actName;
        this.viewPath = viewPath;
        this.viewDepth = viewDepth;
    }

    /**
     * Follows the same inner-first rule as setClickView: a null inner falls back to outer, and
     * when both are null the stored visibility is left unchanged. The result of
     * ViewUtils.getVisibility is kept in its string form.
     */
    public void setViewVisibility(View innerView, View outerView) {
        if (innerView == null) {
            innerView = outerView;
        }
        if (innerView != null) {
            this.viewVisibility = String.valueOf(ViewUtils.getVisibility(innerView));
        }
    }

    /**
     * This overload stores the string as given, null included, without looking at any view.
     */
    public void setViewVisibility(String viewVisibility) {
        this.viewVisibility = viewVisibility;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Parcel constructor field for field. A new field must go at the
        // same position in both methods, or every later value is read from the wrong place.
        try {
            parcel.writeString(this.viewVisibility);
            parcel.writeFloat(this.viewCoverRatio);
            parcel.writeFloat(this.viewAlpha);
            parcel.writeString(this.nativeCoordinate);
            parcel.writeString(this.dpToken);
            parcel.writeString(this.dpRequestId);
            parcel.writeString(this.trialGameLoadCost);
            parcel.writeString(this.tokenInfo);
            parcel.writeString(this.mobCoreSwitchStatus);
            parcel.writeString(this.canUseMobCoreStatus);
            parcel.writeString(this.ahpRequestId);
            parcel.writeString(this.autoExecStatus);
            parcel.writeString(this.actName);
            parcel.writeString(this.viewPath);
            parcel.writeString(this.viewDepth);

            parcel.writeString(this.scrDpi);
            parcel.writeString(this.appDpi);
            parcel.writeString(this.scrW);
            parcel.writeString(this.scrH);
            parcel.writeString(this.norCoor);
            parcel.writeString(this.isCompensation);
            parcel.writeString(this.instantToken);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }
}
