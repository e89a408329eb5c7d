/*
 * Holds the result of rendering one ad (its identifiers, ad item, material, template id, source,
 * and result code and message) and moves it across an Android Parcel. Identifier fields are
 * normally copied out of an AdItemData by setAdItemData or setAdHelperData. setMaterialData stores
 * the material and copies its template id. Parceling writes and reads fields in one fixed order.
 * The two nested parcelables have their own try blocks, so a failure there is logged and the code
 * goes on to the remaining plain fields.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;

public class AdRenderData implements Parcelable {

    private static final String TAG = "AdRenderData";

    public static final Parcelable.Creator<AdRenderData> CREATOR = new Parcelable.Creator<AdRenderData>() {
        @Override
        public AdRenderData createFromParcel(Parcel parcel) {
            return new AdRenderData(parcel);
        }

        @Override
        public AdRenderData[] newArray(int size) {
            return new AdRenderData[size];
        }
    };
    public AdItemData adItemData;
    public MaterialData materialData;
    public String posId;
    public String reqId;
    public String respId;
    public String ret;
    public String rsCode;
    public String rsMsg;
    public int templateId;
    public String adSource;

    public AdRenderData() {
    }

    /**
     * Must mirror writeToParcel's order: posId, item, material, rsCode, rsMsg, templateId, reqId,
     * respId, ret, adSource. The outer catch stops at the first failing plain field and leaves the
     * rest at their defaults.
     */
    protected AdRenderData(Parcel parcel) {
        try {
            this.posId = parcel.readString();
            // Inner catch: a failed item read is logged, adItemData stays null, and reading
            // continues with the material.
            try {
                this.adItemData = parcel.readParcelable(AdItemData.class.getClassLoader());
            } catch (Exception e) {
                AdLog.d(TAG, "adItemData read failed", e);
            }
            try {
                this.materialData = parcel.readParcelable(MaterialData.class.getClassLoader());
            } catch (Exception e) {
                AdLog.d(TAG, "materialData read failed", e);
            }
            this.rsCode = parcel.readString();
            this.rsMsg = parcel.readString();
            this.templateId = parcel.readInt();
            this.reqId = parcel.readString();
            this.respId = parcel.readString();
            this.ret = parcel.readString();
            this.adSource = parcel.readString();
        } catch (Throwable e) {
            AdLog.d(TAG, "AdRenderData() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AdItemData getAdItemData() {
        return this.adItemData;
    }

    public String getAdSource() {
        return this.adSource;
    }

    public MaterialData getMaterialData() {
        return this.materialData;
    }

    public String getPosId() {
        return this.posId;
    }

    public String getReqId() {
        return this.reqId;
    }

    public String getRespId() {
        return this.respId;
    }

    public String getRet() {
        return this.ret;
    }

    public String getRsCode() {
        return this.rsCode;
    }

    public String getRsMsg() {
        return this.rsMsg;
    }

    public int getTemplateId() {
        return this.templateId;
    }

    /**
     * Null input changes nothing. Copies the identifiers from the helper's item and the template
     * id from its material, but assigns neither the adItemData nor the materialData field.
     */
    public void setAdHelperData(AdHelper.AdHelperData adHelperData) {
        if (adHelperData != null) {
            setAdItemData(adHelperData.adItemData);
            if (adHelperData.materialData != null) {
                setTemplateId(adHelperData.materialData.getTemplateId());
            }
        }
    }

    /**
     * Copies posId, reqId, respId and adSource out of the item. The adItemData field itself is not
     * assigned here, so getAdItemData keeps returning its earlier value. A null item leaves every
     * field as it was.
     */
    public void setAdItemData(AdItemData adItemData) {
        if (adItemData != null) {
            setPosId(adItemData.getPosId());
            setReqId(adItemData.getReqId());
            setRespId(adItemData.getRespId());
            setAdSource(adItemData.getAdSource());
        }
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /**
     * Unlike setAdItemData, this stores the object. A non-null material also overwrites
     * templateId; null clears the field and leaves templateId untouched.
     */
    public void setMaterialData(MaterialData materialData) {
        this.materialData = materialData;
        if (materialData != null) {
            setTemplateId(materialData.getTemplateId());
        }
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setRespId(String respId) {
        this.respId = respId;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setRsCode(String rsCode) {
        this.rsCode = rsCode;
    }

    public void setRsMsg(String rsMsg) {
        this.rsMsg = rsMsg;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        try {
            parcel.writeString(this.posId);
            // Written in its own try so a failure here is logged and the later fields are still
            // written.
            try {
                parcel.writeParcelable(this.adItemData, flags);
            } catch (Exception e) {
                AdLog.d(TAG, "adItemData write failed", e);
            }
            try {
                parcel.writeParcelable(this.materialData, flags);
            } catch (Exception e) {
                AdLog.d(TAG, "materialData write failed", e);
            }
            parcel.writeString(this.rsCode);
            parcel.writeString(this.rsMsg);
            parcel.writeInt(this.templateId);
            parcel.writeString(this.reqId);
            parcel.writeString(this.respId);
            parcel.writeString(this.ret);
            parcel.writeString(this.adSource);
        } catch (Throwable e) {
            AdLog.d(TAG, "writeToParcel() failed", e);
        }
    }
}
