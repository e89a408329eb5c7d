/*
 * Declares three page-opening operations, for privacy, permission and policy pages. Each takes a
 * Context, the compliance details and a callback stub, and returns a boolean result.
 */
package com.ixtavio.mobad.cmn.privacy;

import android.content.Context;

import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;

public interface WebShowHandler {

    boolean openPrivacyPage(Context context, ComplianceInfo complianceArgs, IWebShowCallback.Stub callback);

    boolean openPermissionPage(Context context, ComplianceInfo complianceArgs, IWebShowCallback.Stub callback);

    boolean openPolicyPage(Context context, ComplianceInfo complianceArgs, IWebShowCallback.Stub callback);
}
