/*
 * Adapts PrivacyHandler onto a WebShowHandler: each page request is forwarded with a new
 * CloseLogger named after the page, and the handler's result is returned.
 */
package com.ixtavio.mobad.cmn.privacy;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.ad.privacy.PrivacyHandler;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;

/**
 * Shows the privacy pages through the host's web page handler.
 */
public class WebPrivacyHandler implements PrivacyHandler {

    private final WebShowHandler handler;

    public WebPrivacyHandler(WebShowHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean openPrivacyPage(Context context, ComplianceInfo info) {
        // The && stops before the call, so with a null handler every open returns false without
        // showing anything.
        return handler != null && handler.openPrivacyPage(context, info, new CloseLogger("privacy"));
    }

    @Override
    public boolean openPermissionPage(Context context, ComplianceInfo info) {
        return handler != null && handler.openPermissionPage(context, info, new CloseLogger("permission"));
    }

    @Override
    public boolean openPolicyPage(Context context, ComplianceInfo info) {
        // Each call builds its own CloseLogger, so closes of different pages are logged
        // separately.
        return handler != null && handler.openPolicyPage(context, info, new CloseLogger("policy"));
    }

    /**
     * Only logs the page name when the page closes; it changes no state.
     */
    private static class CloseLogger extends IWebShowCallback.Stub {
        private final String page;

        CloseLogger(String page) {
            this.page = page;
        }

        @Override
        public void onClose() {
            AdLog.debug("WebPrivacyHandler", page, " page closed");
        }
    }
}
