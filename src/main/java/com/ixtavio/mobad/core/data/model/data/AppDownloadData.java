/*
 * Parcelable record of a downloadable app's url, package name, md5 and app name, nested inside
 * MaterialData. The four strings are written and read in the same order, and the getters only
 * return the public fields.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app an ad offers for download.
 */
public class AppDownloadData implements Parcelable {
    public String url;
    public String pkgName;
    public String md5;
    public String appName;

    public AppDownloadData() {
    }

    /**
     * The read order url, pkgName, md5, appName must mirror writeToParcel; since all four are
     * strings, a swap would not fail but would put values in the wrong fields.
     */
    protected AppDownloadData(Parcel in) {
        url = in.readString();
        pkgName = in.readString();
        md5 = in.readString();
        appName = in.readString();
    }

    public static final Creator<AppDownloadData> CREATOR = new Creator<AppDownloadData>() {
        @Override
        public AppDownloadData createFromParcel(Parcel in) {
            return new AppDownloadData(in);
        }

        @Override
        public AppDownloadData[] newArray(int size) {
            return new AppDownloadData[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getMd5() {
        return md5;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(pkgName);
        dest.writeString(md5);
        dest.writeString(appName);
    }
}
