// Stand-in for the Baidu ad SDK: only the members this app calls; not the real library.
package com.baidu.mobads.sdk.api;

/** A plain native ad: its data is what the test set in the public fields. */
public class NativeResponse {
    public enum MaterialType {
        NORMAL,
        VIDEO,
        HTML
    }

    public String ecpmLevel = "";
    public String title = "";
    public String desc = "";
    public String brandName = "";
    public String iconUrl = "";
    public String imageUrl = "";
    public String actButton = "";
    public boolean needDownloadApp;
    public MaterialType materialType = MaterialType.NORMAL;
    public String winPrice;
    public String lossPrice;
    public String lossReason;

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActButtonString() {
        return actButton;
    }

    public boolean isNeedDownloadApp() {
        return needDownloadApp;
    }

    public MaterialType getMaterialType() {
        return materialType;
    }

    public void biddingSuccess(String price) {
        winPrice = price;
    }

    public void biddingFail(String price, String reason) {
        lossPrice = price;
        lossReason = reason;
    }
}
