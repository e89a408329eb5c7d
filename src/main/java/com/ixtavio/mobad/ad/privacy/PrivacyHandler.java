/*
 * Each method opens one of the app's compliance pages and returns whether it was opened.
 */
package com.ixtavio.mobad.ad.privacy;

import android.content.Context;

/**
 * Shows an app's privacy, permission and policy pages.
 */
public interface PrivacyHandler {

    boolean openPrivacyPage(Context context, ComplianceInfo info);

    boolean openPermissionPage(Context context, ComplianceInfo info);

    boolean openPolicyPage(Context context, ComplianceInfo info);
}
