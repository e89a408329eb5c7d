/*
 * Factory that supplies a PrivacyHandler when the SDK needs one.
 */
package com.ixtavio.mobad.ad.privacy;

public interface PrivacyHandlerProvider {
    PrivacyHandler createHandler();
}
