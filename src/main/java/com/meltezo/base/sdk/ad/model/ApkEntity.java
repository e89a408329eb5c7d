/*
 * Serializable bean describing an app that an ad downloads or installs. It records the network the
 * app came from and, for that network, holds download details in a nested bean.
 */
package com.meltezo.base.sdk.ad.model;

/**
 * An app that an ad downloads or installs.
 */
public class ApkEntity extends BaseEntity {
    public String hitIndex;
    public String appName;
    public String pkgName;
    public ApkFrom apkFrom;
    public CsjObj csjObj;

    public enum ApkFrom {
        /**
         * CSJ is the only source, and it pairs with the csjObj field.
         */
        CSJ
    }

    /**
     * Download details given by the CSJ (TT) network.
     */
    public static class CsjObj extends BaseEntity {
        public final String downloadUrl;
        public final Integer eventId;
        public final String packageName;
        public final String eventToken;
        public final String appName;

        /**
         * All fields are final and set once here; eventId is boxed, so it may be null.
         */
        public CsjObj(String downloadUrl, Integer eventId, String packageName, String eventToken, String appName) {
            this.downloadUrl = downloadUrl;
            this.eventId = eventId;
            this.packageName = packageName;
            this.eventToken = eventToken;
            this.appName = appName;
        }
    }
}
