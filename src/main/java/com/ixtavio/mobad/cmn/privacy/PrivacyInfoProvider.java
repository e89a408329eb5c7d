/*
 * Supplies privacy handlers. Each createHandler call builds a new WebPrivacyHandler around the
 * same WebShowHandler given to the constructor, so all handlers created here share it.
 */
package com.ixtavio.mobad.cmn.privacy;

import com.ixtavio.mobad.ad.privacy.PrivacyHandler;
import com.ixtavio.mobad.ad.privacy.PrivacyHandlerProvider;

public class PrivacyInfoProvider implements PrivacyHandlerProvider {

    private WebShowHandler handler;

    public PrivacyInfoProvider(WebShowHandler handler) {
        this.handler = handler;
    }

    @Override
    public PrivacyHandler createHandler() {
        return new WebPrivacyHandler(handler);
    }
}
