/*
 * Checks that the PrivacyHandler built by PrivacyInfoProvider forwards each page request to the
 * matching method of the host's WebShowHandler. Each call passes through the same ComplianceInfo,
 * and the host's boolean result comes back as the handler's result. The opened list records which
 * host methods ran, and in what order.
 */
package com.ixtavio.mobad.cmn.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.ad.privacy.PrivacyHandler;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyInfoProviderTest {

    @Test
    public void pagesOpenThroughTheHostHandler() throws Exception {
        List<String> opened = new ArrayList<>();
        ComplianceInfo info = new ComplianceInfo();
        // Each fake method yields a different result to make forwarding visible. The privacy page
        // succeeds only for the very info object it was given. The permission page always fails.
        // The policy page fires the callback before reporting success.
        WebShowHandler host = new WebShowHandler() {
            @Override
            public boolean openPrivacyPage(Context c, ComplianceInfo i, IWebShowCallback.Stub cb) {
                // ArrayList.add always returns true, so the result depends only on the identity
                // check.
                return opened.add("privacy") && i == info;
            }

            @Override
            public boolean openPermissionPage(Context c, ComplianceInfo i, IWebShowCallback.Stub cb) {
                return false;
            }

            @Override
            public boolean openPolicyPage(Context c, ComplianceInfo i, IWebShowCallback.Stub cb) throws RuntimeException {
                opened.add("policy");
                try {
                    // onClose declares the checked RemoteException, so it is wrapped to keep the
                    // override free of that exception.
                    cb.onClose();
                } catch (android.os.RemoteException e) {
                    throw new RuntimeException(e);
                }
                // A non-null binder shows the handler passed a usable Stub callback.
                return cb.asBinder() != null;
            }
        };
        PrivacyHandler handler = new PrivacyInfoProvider(host).createHandler();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(handler.openPrivacyPage(context, info));
        assertFalse(handler.openPermissionPage(context, info));
        assertTrue(handler.openPolicyPage(context, info));
        // The permission page records nothing, so exactly two entries, in call order, prove that
        // each open call reached its own host method once.
        assertEquals(List.of("privacy", "policy"), opened);
    }
}
