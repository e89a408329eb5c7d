/*
 * Mutable holder of an app name and three page URLs, all null until set.
 */
package com.ixtavio.mobad.ad.privacy;

/**
 * The app whose privacy, permission and policy pages are shown.
 */
public class ComplianceInfo {
    public String appName;
    public String privacyUrl;
    public String permissionUrl;
    public String policyUrl;
}
