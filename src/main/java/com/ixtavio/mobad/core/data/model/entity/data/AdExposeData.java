/*
 * Holds the details of an ad exposure and carries them across a Parcel: the slot id, ad and
 * material data, a validity flag, the win price, the template id, a nested CTransportInfo,
 * container view info and timing and trace strings. Reading and writing keep one fixed field
 * order, but each nested Parcelable is handled in its own try block so that one bad nested object
 * does not abandon the rest. Screen, view structure, coordinate and game load values all go into
 * CTransportInfo, which initCTransportInfoIfNeed creates the first time a setter needs it.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.entity.event.AdContainerViewInfo;

/**
 * 广告曝光
 */
public class AdExposeData implements Parcelable {

    private static final String TAG = "AdExposeData";
    /**
     * 广告位id
     */
    public String posId;

    /**
     * 广告数据
     */
    public AdItemData adItemData;

    /**
     * 物料数据
     */
    public MaterialData materialData;

    /**
     * 曝光是否有效
     */
    public boolean valid;

    /**
     * 价格（分）
     */
    public int sspWinPrice;

    /**
     * 模板id
     */
    public String clientTemplateId;

    /**
     * 传输相关信息
     */
    public volatile CTransportInfo cTransportInfo;

    /**
     * 广告容器视图信息
     */
    public AdContainerViewInfo adContainerViewInfo;

    public String aInteractiveMode;

    /**
     * 客户端真实曝光时间
     */
    public String clientTime;

    /**
     * 曝光事件的UUID
     */
    public String eventTraceId;

    public AdExposeData(){

    }

    /**
     * Reads in the same order writeToParcel writes. The nested reads have their own catch blocks,
     * so a failure there is logged and reading goes on with the next field; any other failure
     * stops the reading and leaves the later fields at their defaults.
     */
    protected AdExposeData(Parcel in) {

        try {
            posId = in.readString();
            try {
                adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            } catch (Throwable e) {
                AdLog.d(TAG, "AdExposeData() read adItemData failed", e);
            }
            try {
                materialData = in.readParcelable(MaterialData.class.getClassLoader());
            } catch (Throwable e) {
                AdLog.d(TAG, "AdExposeData() read materialData failed", e);
            }
            clientTemplateId = in.readString();
            valid  = in.readByte() != 0;
            sspWinPrice = in.readInt();
            try {
                // The instanceof test keeps cTransportInfo null when the entry is null or of
                // another type.
                Parcelable parcelable = in.readParcelable(CTransportInfo.class.getClassLoader());
                if(parcelable instanceof CTransportInfo) {
                    cTransportInfo = (CTransportInfo) parcelable;
                }
            } catch (Throwable e) {
                AdLog.d(TAG, "AdExposeData() read cTransportInfo failed", e);
                cTransportInfo = null;
            }
            try {
                Parcelable parcelable = in.readParcelable(AdContainerViewInfo.class.getClassLoader());
                if(parcelable instanceof AdContainerViewInfo) {
                    adContainerViewInfo = (AdContainerViewInfo) parcelable;
                }
            } catch (Throwable e) {
                AdLog.d(TAG, "AdExposeData() read adContainerViewInfo failed", e);
                adContainerViewInfo = null;
            }
            aInteractiveMode = in.readString();
            clientTime = in.readString();
            eventTraceId = in.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "AdExposeData() failed", e);
        }

    }

    /**
     * Mirrors the Parcel constructor field for field. For the two optional nested objects it
     * writes a null entry when they are absent or fail to write, so that the position the reader
     * expects is still filled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
            try {
                dest.writeParcelable(adItemData, flags);
            } catch (Throwable e) {
                AdLog.d(TAG, "writeToParcel() write adItemData failed", e);
            }
            try {
                dest.writeParcelable(materialData, flags);
            } catch (Throwable e) {
                AdLog.d(TAG, "writeToParcel() write materialData failed", e);
            }
            dest.writeString(clientTemplateId);
            dest.writeByte((byte) (valid ? 1 : 0));
            dest.writeInt(sspWinPrice);
            // 序列化本地Token信息
            try {
                if (cTransportInfo != null) {
                    dest.writeParcelable(cTransportInfo, flags);
                } else {
                    dest.writeParcelable(null, flags);
                }
            } catch (Throwable e) {
                AdLog.d(TAG, "writeToParcel() write cTransportInfo failed", e);
                // After a failed write, a null is attempted in its place so the reader's sequence
                // of entries stays intact.
                try {
                    dest.writeParcelable(null, flags);
                } catch (Throwable e1) {
                    AdLog.d(TAG, "writeToParcel() write null cTransportInfo failed", e1);
                }
            }
            try {
                if (adContainerViewInfo != null) {
                    dest.writeParcelable(adContainerViewInfo, flags);
                } else {
                    dest.writeParcelable(null, flags);
                }
            } catch (Throwable e) {
                AdLog.d(TAG, "writeToParcel() write adContainerViewInfo failed", e);
                // Same fallback as for cTransportInfo: a null entry takes the place of the
                // container info that failed to write.
                try {
                    dest.writeParcelable(null, flags);
                } catch (Throwable e1) {
                    AdLog.d(TAG, "writeToParcel() write null adContainerViewInfo failed", e1);
                }
            }
            dest.writeString(aInteractiveMode);
            dest.writeString(clientTime);
            dest.writeString(eventTraceId);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdExposeData> CREATOR = new Creator<AdExposeData>() {

        @Override
        public AdExposeData createFromParcel(Parcel in) {
            // Any throw from the constructor is caught here, and an empty instance is returned in
            // its place, so this method never gives null and never throws.
            try {
                return new AdExposeData(in);
            } catch (Throwable e) {
                AdLog.e(TAG, "createFromParcel() failed", e);
            }
            return new AdExposeData();
        }

        @Override
        public AdExposeData[] newArray(int size) {
            return new AdExposeData[size];
        }
    };

    public void setAdData(AdItemData adItemData, MaterialData materialData) {
        this.adItemData = adItemData;
        this.materialData = materialData;
    }

    /**
     * For example, 7 is stored as "7".
     */
    public void setClientTemplateId(int templateId) {
        this.clientTemplateId = String.valueOf(templateId);
    }

    /**
     * Every setter that feeds CTransportInfo calls this first; an existing instance is reused, so
     * earlier values are kept.
     */
    private void initCTransportInfoIfNeed() {
        if (this.cTransportInfo == null) {
            this.cTransportInfo = new CTransportInfo();
        }
    }

    /**
     * 设置标准化坐标信息
     */
    public void setNormalizedCoordinate(String coordinatePoint) {
        initCTransportInfoIfNeed();
        this.cTransportInfo.setNormalizedCoordinate(coordinatePoint);
    }

    /**
     * 设置屏幕信息
     */
    public void setScreenInfo(String scrDpi, String appDpi, String scrW , String scrH) {
        initCTransportInfoIfNeed();
        this.cTransportInfo.setScreenInfo(scrDpi,appDpi,scrW,scrH);
    }

    /**
     * 设置View结构信息
     */
    public void setViewStructureInfo(String actName, String viewPath, String viewDepth) {
        initCTransportInfoIfNeed();
        this.cTransportInfo.setViewStructureInfo(actName,viewPath,viewDepth);
    }

    /**
     * 设置试玩广告下载耗时
     */
    public void setTrialGameLoadCost(String trialGameLoadCost) {
        // Assigns the field directly rather than going through a setter method.
        initCTransportInfoIfNeed();
        this.cTransportInfo.trialGameLoadCost = trialGameLoadCost;
    }

    /**
     * A null view skips the container info update, but setClickView is still called with that view
     * and a null second view; a non-null view updates an existing AdContainerViewInfo in place.
     */
    public void setAdContainer(View view) {
        if (view != null) {
            if (this.adContainerViewInfo == null) {
                this.adContainerViewInfo = new AdContainerViewInfo(view);
            } else {
                this.adContainerViewInfo.setAdContainer(view);
            }
        }
        initCTransportInfoIfNeed();
        this.cTransportInfo.setClickView(view,null);
    }

    /**
     * The value is stored in CTransportInfo, which is created first if needed.
     */
    public void setMobCoreSwitchStatus(int mobCoreSwitchStatus) {
        initCTransportInfoIfNeed();
        if (this.cTransportInfo != null) {
            this.cTransportInfo.setMobCoreSwitchStatus(mobCoreSwitchStatus);
        }
    }

    public void setCanUseMobCoreStatus(int canUseMobCore) {
        initCTransportInfoIfNeed();
        if (this.cTransportInfo != null) {
            this.cTransportInfo.setCanUseMobCoreStatus(canUseMobCore);
        }
    }
}
