/*
 * Plain holder of the identity fields that go with ad requests and reports: the user and app ids,
 * a package, a product, device identifiers and a channel. Every field has a plain getter and
 * setter with no checks, so any of them stays null until a caller sets it.
 */
package com.meltezo.adv2.hit;

/**
 * The user and app that the ad SDK reports and requests for.
 */
public class UserProperty {
    /**
     * Locked by the ad server's API ("isLockedByApi").
     */
    public boolean isLock;
    /**
     * isLock is public and has no accessors, so callers read and write it directly, while these
     * private fields are reached only through the getters and setters below.
     */
    private String userid;
    private String appid;
    private String vestPackage;
    private String product;
    private String imei;
    private String oaid;
    private String device_id;
    private String activeChannel;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getVestPackage() {
        return vestPackage;
    }

    public void setVestPackage(String vestPackage) {
        this.vestPackage = vestPackage;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getActiveChannel() {
        return activeChannel;
    }

    public void setActiveChannel(String activeChannel) {
        this.activeChannel = activeChannel;
    }
}
