/*
 * Parcelable record of one ad: its request, response and ad ids, source, play mode, expiry,
 * close-button style, jump fields, activating target and product list. A Parcel holds no field
 * names, so the parcel constructor and writeToParcel must walk the fields in one order with
 * matching read and write kinds. The getters only return the public fields.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One ad of a response: ids, play mode, expiry and jump data.
 */
public class AdItemData implements Parcelable {
    public String posId;
    public String reqId;
    public String respId;
    public String adId;
    public String adSource;
    public int playMode;
    public long expTime;
    public int closeBnStyle;
    public String origin;
    public String secret;
    public String miniProgramAppId;
    public int simulateReferType;
    public ActivatingData activatingData;
    public List<ProductData> productList;

    public AdItemData() {
    }

    protected AdItemData(Parcel in) {
        posId = in.readString();
        reqId = in.readString();
        respId = in.readString();
        adId = in.readString();
        adSource = in.readString();
        playMode = in.readInt();
        expTime = in.readLong();
        closeBnStyle = in.readInt();
        origin = in.readString();
        secret = in.readString();
        miniProgramAppId = in.readString();
        simulateReferType = in.readInt();
        // The nested object is read with the ActivatingData class loader so its CREATOR resolves;
        // a null written by writeParcelable reads back as null.
        activatingData = in.readParcelable(ActivatingData.class.getClassLoader());
        // ProductData elements are rebuilt with their CREATOR; a null list round-trips as null.
        productList = in.createTypedArrayList(ProductData.CREATOR);
    }

    public static final Creator<AdItemData> CREATOR = new Creator<AdItemData>() {
        @Override
        public AdItemData createFromParcel(Parcel in) {
            return new AdItemData(in);
        }

        @Override
        public AdItemData[] newArray(int size) {
            return new AdItemData[size];
        }
    };

    public String getPosId() {
        return posId;
    }

    public String getReqId() {
        return reqId;
    }

    public String getRespId() {
        return respId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdSource() {
        return adSource;
    }

    public int getPlayMode() {
        return playMode;
    }

    public long getExpTime() {
        return expTime;
    }

    public int getCloseBnStyle() {
        return closeBnStyle;
    }

    public String getOrigin() {
        return origin;
    }

    public String getSecret() {
        return secret;
    }

    public String getMiniProgramAppId() {
        return miniProgramAppId;
    }

    public int getSimulateReferType() {
        return simulateReferType;
    }

    public ActivatingData getActivatingData() {
        return activatingData;
    }

    public List<ProductData> getProductList() {
        return productList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: five id and source strings, playMode, the expTime long, closeBnStyle, three
        // strings, simulateReferType, then the nested ActivatingData and the product list; the
        // parcel constructor relies on this sequence.
        dest.writeString(posId);
        dest.writeString(reqId);
        dest.writeString(respId);
        dest.writeString(adId);
        dest.writeString(adSource);
        dest.writeInt(playMode);
        dest.writeLong(expTime);
        dest.writeInt(closeBnStyle);
        dest.writeString(origin);
        dest.writeString(secret);
        dest.writeString(miniProgramAppId);
        dest.writeInt(simulateReferType);
        // writeParcelable also stores the class name, which is what lets readParcelable find
        // ActivatingData's CREATOR; flags are passed on to the nested write.
        dest.writeParcelable(activatingData, flags);
        dest.writeTypedList(productList);
    }
}
