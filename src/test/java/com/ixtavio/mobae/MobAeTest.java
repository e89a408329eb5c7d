/*
 * Tests the app-home-page and deep-link managers across three states: before init, after init with
 * local launching only, and with a kit content provider plus bridge targets that answer requests.
 * Helpers add activities with intent filters to the shadow package manager, and makeKit sets this
 * package's versionCode and registers the provider under AUTHORITY. Bridge targets are registered
 * statically on ProcessBridgeProvider, so tearDown clears both of them after every test to keep
 * one test's handler away from the next.
 */
package com.ixtavio.mobae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.heytap.msp.opos.sv.ahp.api.AhpModuleManager;
import com.heytap.msp.opos.sv.interapi.MSPSvProvider;
import com.heytap.msp.opos.sv.interapi.ahp.AhpModule;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageRequest;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageResult;
import com.heytap.msp.opos.sv.interapi.dp.DpModule;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkResult;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageRequest;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageResult;
import com.ixtavio.mobae.ahp.impl.AhpManagerImpl;
import com.ixtavio.mobae.base.api.params.InitConfig;
import com.ixtavio.mobae.base.impl.MobAeManagerImpl;
import com.ixtavio.mobae.base.impl.core.util.DataUtils;
import com.ixtavio.mobae.base.impl.core.util.MobAeConfigManager;
import com.ixtavio.mobae.dp.api.params.OpenDpRequest;
import com.ixtavio.mobae.dp.api.params.OpenDpResult;
import com.ixtavio.mobae.dp.impl.DpManagerImpl;
import com.ixtavio.process.bridge.server.ProcessBridgeProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MobAeTest {
    private static final String AUTHORITY = "com.heytap.msp.opos.sv.MSP_SV_PROVIDER";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobAeConfigManager.getInstance().init(null, null);
    }

    @After
    public void tearDown() {
        ProcessBridgeProvider.registerTarget(AhpModule.Client.TARGET_CLASS, null);
        ProcessBridgeProvider.registerTarget(DpModule.Client.TARGET_CLASS, null);
    }

    /**
     * The component name is the package plus ".Main"; each call adds one activity with the given
     * filter.
     */
    private void addActivity(String pkg, IntentFilter filter) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /**
     * The test app's own package stands in as the kit, and the versionCode written here is what
     * the managers read. The provider must be set up after the versionCode is written.
     */
    private void makeKit(int versionCode) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        Robolectric.setupContentProvider(MSPSvProvider.class, AUTHORITY);
    }

    private static OpenAppHomePageRequest ahp(String pkg) {
        return new OpenAppHomePageRequest.Builder().setPkgName(pkg).setAhpToken("t").build();
    }

    @Test
    public void homePageCodesAndFallbackLaunch() {
        AhpManagerImpl ahp = AhpManagerImpl.getInstance();
        // Before init, any request returns 1 and no token support info is reported.
        assertEquals(1, ahp.openAppHomePage(ahp("x")).getCode());
        assertTrue(ahp.getClientTokenSupportInfo().isEmpty());

        new MobAeManagerImpl().init(app, new InitConfig());
        // After init, the codes follow the input: 2 for a null request, 3 for an empty package
        // name, and 4 for a package with no activity installed.
        assertEquals(2, ahp.openAppHomePage(null).getCode());
        assertEquals(3, ahp.openAppHomePage(ahp("")).getCode());
        assertEquals(4, ahp.openAppHomePage(ahp("com.absent.app")).getCode());

        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity("com.target.app", launcher);
        OpenAppHomePageResult result = ahp.openAppHomePage(ahp("com.target.app"));
        // With a launcher activity present, the call succeeds with code 0, generates a request id
        // and starts that package's activity directly.
        assertEquals(0, result.getCode());
        assertNotNull(result.getAhpReqId());
        assertEquals("com.target.app", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Each manager reports its token support as a one-entry map of versionCode to [1] under
        // its own key.
        assertEquals("{\"cm.ahp\":{\"versionCode\":[1]}}", DataUtils.mapToJSONString(ahp.getClientTokenSupportInfo()));
        assertEquals("{\"cm.dp\":{\"versionCode\":[1]}}", DataUtils.mapToJSONString(DpManagerImpl.getInstance().getClientTokenSupportInfo()));
    }

    @Test
    public void homePageThroughKitProvider() {
        new MobAeManagerImpl().init(app, new InitConfig());
        makeKit(1006000);
        List<AppHomePageRequest> seen = new CopyOnWriteArrayList<>();
        // The handler answers 0 only for "com.kit.open" and 7 otherwise, and collects every
        // request it receives.
        ProcessBridgeProvider.registerTarget(AhpModule.Client.TARGET_CLASS, (AhpModule.Interface) req -> {
            seen.add(req);
            return new AppHomePageResult("com.kit.open".equals(req.getPkgName()) ? 0 : 7, "kit");
        });
        assertEquals(0, AhpManagerImpl.getInstance().openAppHomePage(ahp("com.kit.open"), false).getCode());
        assertEquals(1, seen.size());
        // The bridge receives the caller's token unchanged, plus a request id added by the
        // manager.
        assertEquals("t", seen.get(0).getAhpToken());
        assertNotNull(seen.get(0).getAhpReqId());
        // A kit answer of 7 is not passed through; for this package, which has no activity
        // installed, the caller gets 4.
        assertEquals(4, AhpManagerImpl.getInstance().openAppHomePage(ahp("com.kit.other"), false).getCode());

        AppHomePageRequest req = new AppHomePageRequest();
        req.setPkgName("p");
        ProcessBridgeProvider.registerTarget(AhpModule.Client.TARGET_CLASS, (AhpModule.Interface) r -> null);
        // Called directly, the module manager returns 70001008 when the target returns null and
        // 70001005 when no target is registered.
        assertEquals(70001008, AhpModuleManager.getInstance().executeAppHomePage(app, req).getCode());
        ProcessBridgeProvider.registerTarget(AhpModule.Client.TARGET_CLASS, null);
        assertEquals(70001005, AhpModuleManager.getInstance().executeAppHomePage(app, req).getCode());
    }

    @Test
    public void deepLinkCodesKitAndFallback() throws Exception {
        DpManagerImpl dp = DpManagerImpl.getInstance();
        OpenDpRequest link = new OpenDpRequest.Builder().setDeepLinkUrl("demo://open/1").setTokenInfo("tk").build();
        // The codes mirror the home-page ones: 1 before init, 2 for null, and 3 for a request with
        // no URL. A link that no activity can handle returns 5.
        assertEquals(1, dp.openDeepLink(link).getCode());
        new MobAeManagerImpl().init(app, new InitConfig());
        assertEquals(2, dp.openDeepLink((OpenDpRequest) null).getCode());
        assertEquals(3, dp.openDeepLink(new OpenDpRequest.Builder().build()).getCode());
        assertEquals(5, dp.openDeepLink(link).getCode());

        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("demo");
        addActivity("com.demo.app", view);
        OpenDpResult fallback = dp.openDeepLink(link);
        // With a matching VIEW activity present, the link opens locally with code 0 and a kit code
        // of 10001002, and the started intent carries the link URI.
        assertEquals(0, fallback.getCode());
        assertEquals(10001002, fallback.getKitCode());
        assertNotNull(fallback.getDpRequestId());
        assertEquals(Uri.parse("demo://open/1"), shadowOf(app).getNextStartedActivity().getData());

        makeKit(1004000);
        ProcessBridgeProvider.registerTarget(DpModule.Client.TARGET_CLASS,
                (DpModule.Interface) r -> new DeepLinkResult("tk".equals(r.getTokenInfo()) ? 0 : 9, "kit"));
        List<OpenDpResult> results = new CopyOnWriteArrayList<>();
        // With a kit present, the result comes back through the callback rather than as a return
        // value, so the loop polls for up to 250 × 20 ms = 5 s.
        dp.openDeepLink(link, results::add);
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(0, results.get(0).getCode());
        assertEquals(0, results.get(0).getKitCode());
        // The kit answered with 0, so no activity is started locally.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
