/*
 * Exercises JumpHandler and the related jump-info types with Robolectric. Each test builds ad
 * items and materials, and registers fake activities in the shadow package manager. It then drives
 * a jump through the fixed host and records each outcome in one list of codes through the shared
 * callback. Reports are read back with TrackedEvents by matching adposId, so every test uses its
 * own position id.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.TrackedEvents;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandlerSource;
import com.ixtavio.mobad.core.data.model.data.ActivatingData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.ProductData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JumpTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Each result is encoded as type*100+code, which keeps both values comparable in one integer.
     * For example, type 5 with code 1 gives 501, and type 9 with code -1 gives 899.
     */
    private final AdHandler.HandlerCallback callback = result -> codes.add(result.type * 100 + result.code);

    /**
     * The host returns the test application as its context and a launch config of 0.
     */
    private final AdHost host = new AdHost() {
        @Override
        public Context getContext() {
            return app;
        }

        @Override
        public int getLaunchConfig() {
            return 0;
        }
    };

    /**
     * The component is named pkg + ".Main". Registering it together with the filter lets intents
     * matching that filter resolve to it.
     */
    private void installActivity(String pkg, IntentFilter filter) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The target declares the demo scheme with DEFAULT and BROWSABLE categories in package
     * com.demo.app. It is installed only in the tests that need a target to resolve.
     */
    private void installDeeplinkTarget() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("demo");
        installActivity("com.demo.app", filter);
    }

    /**
     * The request ids are derived from posId, so reports can be tied back to the item. For
     * example, "dp-pos" gives "req-dp-pos" and "resp-dp-pos".
     */
    private static AdItemData item(String posId) {
        AdItemData item = new AdItemData();
        item.posId = posId;
        item.reqId = "req-" + posId;
        item.respId = "resp-" + posId;
        return item;
    }

    private static MaterialData material(String url, String tokenInfo) {
        MaterialData material = new MaterialData();
        material.extraUrl = url;
        material.tokenInfo = tokenInfo;
        // The download package is always com.demo.app, the same package that installActivity
        // registers.
        material.downloadPkgName = "com.demo.app";
        return material;
    }

    private static AdHandlerSource source(AdItemData item, MaterialData material) {
        return new AdHandlerSource() {
            @Override
            public AdItemData getAdItemData() {
                return item;
            }

            @Override
            public MaterialData getMaterialData() {
                return material;
            }

            @Override
            public String getClickTraceId() {
                return "click-1";
            }
        };
    }

    @Test
    public void tokenDeeplinkOpensThroughMobAeAndIsReported() throws Exception {
        installDeeplinkTarget();
        AdItemData item = item("dp-pos");
        MaterialData material = material("demo://item/1", "token-info");
        JumpHandler jump = JumpHandler.createDirectJump(item, material, null);
        // One callback result is expected: type 5 with code 1, giving 501.
        jump.handleDeeplink(host, source(item, material), callback);
        assertEquals(List.of(501), codes);
        Map<String, Object> report = TrackedEvents.await("ad-jump", "adposId", "dp-pos");
        assertEquals("true", report.get("dpResult"));
        // The jump report carries the item's respId under reqId, not the item's reqId.
        assertEquals("resp-dp-pos", report.get("reqId"));
        assertEquals("click-1", report.get("clickTraceId"));
    }

    @Test
    public void deeplinkFallsBackToLocalThenFails() {
        AdItemData item = item("local-pos");
        JumpHandler.createAppJump(item, material("", null), null).handleDeeplink(host, null, callback);
        JumpHandler.createWebJump(item, material("demo://x", null), null).handleDeeplink(host, null, callback);
        installDeeplinkTarget();
        // The same web jump is repeated after the demo target is installed, and now yields 1101
        // (type 11, code 1).
        JumpHandler.createWebJump(item, material("demo://x", null), null).handleDeeplink(host, null, callback);
        assertEquals(List.of(9 * 100 - 1, 11 * 100 - 3, 1101), codes);
    }

    @Test
    public void productDeeplinkComesOnlyFromTheProduct() {
        AdItemData item = item("p-pos");
        ProductData product = new ProductData();
        product.setProductId("p7");
        product.setDeepLinkUrl("demo://product/7");
        item.productList = Collections.singletonList(product);
        JumpHandler found = JumpHandler.createDirectJump(item, material("demo://ad", null),
                Collections.singletonMap("productId", "p7"));
        JumpHandler missing = JumpHandler.createDirectJump(item, material("demo://ad", null),
                Collections.singletonMap("productId", "p8"));
        assertEquals("demo://product/7", found.deeplinkUrl);
        assertTrue(found.fromProduct);
        assertFalse(missing.isValid());
    }

    @Test
    public void homePageOpensOnlyWithToken() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        installActivity("com.demo.app", filter);
        AdItemData item = item("hp-pos");
        // A HomePageJump built from a material with an empty token returns false. One built
        // through fromMaterial with a non-empty token opens the launcher activity and returns
        // true.
        assertFalse(new HomePageJump(material("", "")).executeHomePage(host, item, material("", ""), "t"));
        assertTrue(HomePageJump.fromMaterial(material("", "ahp-token")).executeHomePage(host, item,
                material("", "ahp-token"), "t"));
        Map<String, Object> report = TrackedEvents.await("ad-jump", "adposId", "hp-pos");
        // Unlike the deeplink report, the home-page report carries the item's reqId, and ret is
        // "1".
        assertEquals("1", report.get("ret"));
        assertEquals("req-hp-pos", report.get("reqId"));
    }

    @Test
    public void jumpKindsCheckTheirData() {
        AdItemData item = item("k");
        item.activatingData = new ActivatingData();
        item.activatingData.pkgName = "com.demo.app";
        // A package name alone is not enough; ActivatingInfo becomes valid only once a target is
        // also set.
        assertFalse(ActivatingInfo.fromAdItem(item).isValid());
        item.activatingData.target = "page";
        assertTrue(ActivatingInfo.fromAdItem(item).isValid());

        MaterialData material = material("", null);
        // Without a download URL no DownloadInfo is produced at all. With a URL and downloadStyle
        // 3, directDownload is true.
        assertNull(DownloadInfo.fromMaterial(material));
        material.downloadUrl = "http://apk.local/a.apk";
        material.downloadStyle = 3;
        assertTrue(DownloadInfo.fromMaterial(material).directDownload);
        item.miniProgramAppId = "wx1";
        // The mini-program info needs both the app id from the item and the program id from the
        // material.
        assertFalse(MiniProgramInfo.fromAdItem(item, material).isValid());
        material.miniProgramId = "gh_1";
        assertTrue(MiniProgramInfo.fromAdItem(item, material).isValid());
    }
}
