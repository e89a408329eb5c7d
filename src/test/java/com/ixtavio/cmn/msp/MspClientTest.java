/*
 * Checks MspClient against Robolectric's fake package manager. It first initializes the MobAe
 * manager and tests token validation. It then registers a launcher activity and checks that
 * openHomePage starts it from a string map of click extras. Finally it registers an msp-scheme
 * browsable activity and checks that openDeeplinkByTokenInfo succeeds and writes a request id back
 * into the map it was given.
 */
package com.ixtavio.cmn.msp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixtavio.mobad.common.api.data.CommonResultData;
import com.ixtavio.mobae.base.api.params.InitConfig;
import com.ixtavio.mobae.base.impl.MobAeManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MspClientTest {

    @Test
    public void opensHomePageAndDeepLinkFromClickExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // The MobAe manager is initialized with a default InitConfig before any MspClient call in
        // this test.
        new MobAeManagerImpl().init(app, new InitConfig());
        // A whitespace-only token is rejected, while a one-character token is accepted.
        assertFalse(MspClient.isTokenValid(" "));
        assertTrue(MspClient.isTokenValid("t"));

        ComponentName home = new ComponentName("com.target.home", "com.target.home.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity and its MAIN/LAUNCHER filter are both registered, so a launch intent for
        // com.target.home resolves to com.target.home.Main.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, launcher);
        Map<String, String> extras = new HashMap<>();
        extras.put("appPackageName", "com.target.home");
        extras.put("ahpToken", "t");
        extras.put("openType", "1");
        // The result is checked in two places: the returned success flag, and the component of the
        // next activity the shadow application recorded as started.
        CommonResultData result = MspClient.getInstance().openHomePage(app, extras);
        assertTrue(result.success);
        assertEquals(home, shadowOf(app).getNextStartedActivity().getComponent());

        ComponentName link = new ComponentName("com.target.link", "com.target.link.Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("msp");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(link);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(link, view);
        Map<String, String> dp = new HashMap<>();
        dp.put("dpUrl", "msp://open");
        dp.put("tokenInfo", "tk");
        dp.put("includeMobAeDp", "true");
        assertTrue(MspClient.getInstance().openDeeplinkByTokenInfo(app, dp));
        // dpRequestId is read from the same HashMap that was passed in, so the call must be able
        // to write into a mutable map.
        assertNotNull(dp.get("dpRequestId"));
    }
}
