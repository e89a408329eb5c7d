/*
 * Robolectric tests for shared singletons and helpers: ad frequency capping per type and cycle,
 * the menu bar's request threshold and its config-change listener, preloading an installed
 * package's version code, MD5 and URL coding, and process-name helpers. The singletons keep state
 * across tests, so each test resets it, works from current counts, or clears static fields through
 * reflection.
 */
package com.ixtavio.cmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixtavio.cmn.an.codec.Md5Tool;
import com.ixtavio.cmn.an.codec.UrlCoderTool;
import com.ixtavio.cmn.an.process.ProcessCacheUtils;
import com.ixtavio.cmn.an.process.ProcessNameUtils;
import com.ixtavio.cmn.biz.monitor.manager.MonitorManagerImpl;
import com.ixtavio.mobad.control.AdSwitchUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

    /**
     * Polls up to 200 times, 20 ms apart, for about 4 seconds, then asserts. A condition that
     * never holds fails the test instead of passing silently.
     */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void frequencyCapPerTypeAndCycle() {
        AdFrequencyController fc = AdFrequencyController.getInstance();
        // The cap is 3 exposures per type in each cycle.
        fc.updateConfig(60, 3);
        fc.initTime();
        int type = 1001;
        // checkFrequency only checks; incrementExpose does the counting. After three exposures,
        // the fourth check fails.
        for (int i = 0; i < 3; i++) {
            assertTrue(fc.checkFrequency(type));
            fc.incrementExpose(type);
        }
        assertFalse(fc.checkFrequency(type));

        // With the ad switch closed, the cap is not enforced. The switch is reopened so later
        // steps and other tests see it on.
        AdSwitchUtil.setSwitchOpen(false);
        assertTrue(fc.checkFrequency(type));
        AdSwitchUtil.setSwitchOpen(true);

        // The main looper is advanced 61 seconds, one past the 60 given to updateConfig, and the
        // capped type is expected to pass again in the new cycle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(fc.checkFrequency(type));

        // Three more exposures reach the cap again within the new cycle.
        fc.incrementExpose(type);
        fc.incrementExpose(type);
        fc.incrementExpose(type);
        assertFalse(fc.checkFrequency(type));
        // Raising the cap to 4 without starting a new cycle lets the check pass. The stored count
        // is compared with the current cap, not with the cap in force when it was counted.
        fc.updateConfig(60, 4);
        assertTrue(fc.checkFrequency(type));
    }

    @Test
    public void menuBarFollowsRequestLimitAndNotifiesListener() throws Exception {
        // Destroying first drops any controller left by an earlier test. The getInstance call that
        // follows is expected to return a working one.
        MenuBarController.getInstance().destroy();
        MenuBarController mb = MenuBarController.getInstance();
        List<String> statuses = new CopyOnWriteArrayList<>();
        // The listener receives a map of changed config, and the test keeps only its
        // "menuBarStatus" entry.
        ConfigChangeManager.getInstance().setConfigChangeListener(data -> statuses.add(data.get("menuBarStatus")));
        AdFrequencyController fc = AdFrequencyController.getInstance();
        // The request count lives in the shared AdFrequencyController and may already be above
        // zero, so the limit is set one above it.
        int limit = fc.getRequestCount() + 1;

        mb.updateConfig(limit, 0, 0, true);
        assertFalse(mb.shouldDisplay());

        // Worked case with a starting count c and limit c + 1. One request makes the count c + 1,
        // equal to the limit, and the bar stays hidden. A second request makes it c + 2, above the
        // limit, and the bar shows.
        fc.recordRequest();
        assertFalse(mb.shouldDisplay());
        fc.recordRequest();
        assertTrue(mb.shouldDisplay());
        // The listener is called asynchronously, so the test waits until the last status recorded
        // is "0".
        waitUntil(() -> !statuses.isEmpty() && "0".equals(statuses.get(statuses.size() - 1)));
        mb.destroy();
    }

    @Test
    public void wxInfoPreloadReadsInstalledVersion() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        WXInfoManager wx = WXInfoManager.getInstance();
        // Before the package is installed, no info is returned.
        assertNull(wx.getWXInfo(ctx, false));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = 2480;
        // The PackageInfo is registered with Robolectric's shadow package manager, giving it
        // versionCode 2480.
        shadowOf(ctx.getPackageManager()).installPackage(info);
        // preload works asynchronously, so the test polls until a value appears. The value is the
        // installed versionCode as an Integer.
        wx.preload(ctx);
        waitUntil(() -> wx.getWXInfo(ctx, true) != null);
        assertEquals(Integer.valueOf(2480), wx.getWXInfo(ctx, true));
    }

    @Test
    public void md5AndUrlCoding() throws Exception {
        // Output is a lowercase hex digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Tool.md5("abc"));
        // Empty input gives "" rather than the digest of zero bytes. An unreadable path also gives
        // "" instead of throwing.
        assertEquals("", Md5Tool.md5(""));
        assertEquals("", Md5Tool.md5FromPath("/no/such/file"));

        String encoded = UrlCoderTool.encode("a b&c=中");
        // Form encoding: a space becomes '+', '&' and '=' are escaped, and the non-ASCII character
        // becomes three UTF-8 percent escapes. decode reverses this exactly.
        assertEquals("a+b%26c%3D%E4%B8%AD", encoded);
        assertEquals("a b&c=中", UrlCoderTool.decode(encoded));
        // An unknown charset name gives "" instead of an exception.
        assertEquals("", UrlCoderTool.encodeWithCharset("x", "no-such-charset"));
    }

    @Test
    public void processNames() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // In the main process, both lookups return the package name, the suffix is empty and
        // prefixWithProcessName leaves the key unchanged.
        assertEquals(ctx.getPackageName(), ProcessCacheUtils.getCurrentProcessName(ctx));
        assertEquals(ctx.getPackageName(), ProcessCacheUtils.getAppProcessName(ctx));
        assertEquals("", ProcessNameUtils.getProcessSuffix(ctx));
        assertEquals("key", ProcessNameUtils.prefixWithProcessName(ctx, "key"));

        // The cached values are cleared through reflection, so the next lookups read the name set
        // by ShadowApplication instead of the cached one.
        Field initialized = ProcessNameUtils.class.getDeclaredField("initialized");
        Field current = ProcessCacheUtils.class.getDeclaredField("currentProcess");
        initialized.setAccessible(true);
        current.setAccessible(true);
        initialized.set(null, null);
        current.set(null, null);
        ShadowApplication.setProcessName(ctx.getPackageName() + ":push");
        try {
            // init runs before the suffix is read. The expected values take the suffix as the part
            // after ':', so "package:push" gives "push".
            new MonitorManagerImpl().init(ctx);
            assertEquals("push", ProcessNameUtils.getProcessSuffix(ctx));
            // The key is prefixed with the suffix and '_', and the dir is joined to the suffix
            // with the platform separator.
            assertEquals("push_key", ProcessNameUtils.prefixWithProcessName(ctx, "key"));
            assertEquals("dir" + File.separator + "push", ProcessNameUtils.appendProcessDir(ctx, "dir"));
        } finally {
            // currentProcess is cleared in finally, so the ":push" name does not stay cached for
            // later tests even when an assertion fails.
            current.set(null, null);
        }
    }
}
