/*
 * Parcelable record of an ad creative: ids and trace ids, landing and extra urls, tokens, download
 * details with a nested AppDownloadData, mini-program fields and trial game ids. The parcel
 * constructor reads exactly what writeToParcel writes, in the same order and with the same read
 * and write kinds. The getters return the public fields as they stand.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The creative of an ad: urls, tokens and jump targets.
 */
public class MaterialData implements Parcelable {
    public String materialId;
    public int specificationId;
    public int templateId;
    public String traceId;
    public String bizTraceId;
    public String extraUrl;
    public String landingPageUrl;
    public String dpToken;
    public String tokenInfo;
    public String downloadUrl;
    public String downloadPkgName;
    public int downloadStyle;
    public AppDownloadData appDownloadData;
    public String miniProgramId;
    public String miniProgramPath;
    public String trialGameId;
    public long trialGameVId;

    public MaterialData() {
    }

    protected MaterialData(Parcel in) {
        materialId = in.readString();
        // Ints and longs are read by position too; reading this with readString, or reordering it,
        // would shift every later field.
        specificationId = in.readInt();
        templateId = in.readInt();
        traceId = in.readString();
        bizTraceId = in.readString();
        extraUrl = in.readString();
        landingPageUrl = in.readString();
        dpToken = in.readString();
        tokenInfo = in.readString();
        downloadUrl = in.readString();
        downloadPkgName = in.readString();
        downloadStyle = in.readInt();
        // Written with writeParcelable, so reading needs a class loader that can see
        // AppDownloadData; a null value round-trips as null.
        appDownloadData = in.readParcelable(AppDownloadData.class.getClassLoader());
        miniProgramId = in.readString();
        miniProgramPath = in.readString();
        trialGameId = in.readString();
        // trialGameVId is the only long, so it is read with readLong to match the final writeLong.
        trialGameVId = in.readLong();
    }

    public static final Creator<MaterialData> CREATOR = new Creator<MaterialData>() {
        @Override
        public MaterialData createFromParcel(Parcel in) {
            return new MaterialData(in);
        }

        @Override
        public MaterialData[] newArray(int size) {
            return new MaterialData[size];
        }
    };

    public String getMaterialId() {
        return materialId;
    }

    public int getSpecificationId() {
        return specificationId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getBizTraceId() {
        return bizTraceId;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getDpToken() {
        return dpToken;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadPkgName() {
        return downloadPkgName;
    }

    public int getDownloadStyle() {
        return downloadStyle;
    }

    public AppDownloadData getAppDownloadData() {
        return appDownloadData;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getTrialGameId() {
        return trialGameId;
    }

    public long getTrialGameVId() {
        return trialGameVId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: one string, two ints, eight strings, downloadStyle, the nested parcelable, three
        // strings and one long; the parcel constructor depends on this exact sequence.
        dest.writeString(materialId);
        dest.writeInt(specificationId);
        dest.writeInt(templateId);
        dest.writeString(traceId);
        dest.writeString(bizTraceId);
        dest.writeString(extraUrl);
        dest.writeString(landingPageUrl);
        dest.writeString(dpToken);
        dest.writeString(tokenInfo);
        dest.writeString(downloadUrl);
        dest.writeString(downloadPkgName);
        dest.writeInt(downloadStyle);
        // flags are passed through to the nested AppDownloadData write.
        dest.writeParcelable(appDownloadData, flags);
        dest.writeString(miniProgramId);
        dest.writeString(miniProgramPath);
        dest.writeString(trialGameId);
        dest.writeLong(trialGameVId);
    }
}
