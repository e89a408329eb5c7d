/*
 * Checks that BaseDownloadInteractor.openByParams turns jump params into a request on the system
 * DownloadManager. A stub subclass disables every other jump hook. The test feeds params without a
 * URL, then null params, then params with a URL and title, and inspects the requests recorded by
 * Robolectric's shadow DownloadManager.
 */
package com.ixtavio.mobad.cmn.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.AppJumper;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDownloadInteractorTest {

    /** Only the download path is under test; the host's other jumps do nothing. */
    private static class Interactor extends BaseDownloadInteractor {
        public boolean canLaunchApp(Context c, String p, String t) { return false; }
        public boolean canOpenApp(Context c, String p, String t) { return false; }
        public void openApp(Context c, String p, String t, String tr, String u) { }
        public void openPage(Context c, String p, String u, String u2, JumpCallback cb, String r) { }
        public boolean openAppTarget(Context c, String p, String t, String u) { return false; }
        public boolean isAppInstalled(Context c, String p, String u) { return false; }
        public boolean isAppInstalledVersion(Context c, String p, String u, int v) { return false; }
        public boolean tryOpenApp(Context c, String p, String t) { return false; }
        public boolean tryOpenAppTarget(Context c, String p, String t, String u) { return false; }
        public void showWebPage(AdHost h, String p, String t, AdItemData a, String tr, IWebShowCallback cb) { }
        public void showWebVideoPage(AdHost h, String p, String t, AdItemData a, String tr, String r,
                IWebShowCallback cb, IWebVideoShowCallback v, long timeout) { }
    }

    @Test
    public void openByParamsQueuesTheAppDownload() {
        Application app = RuntimeEnvironment.getApplication();
        // The params are built with package, token, ad id and trace id, but no jumpUrl yet.
        AppJumper.JumpParams params = new AppJumper.JumpParams("com.demo.app", "t", "ad1", "trace");
        Interactor interactor = new Interactor();
        // Without a jumpUrl, openByParams returns false. Null params also return false rather than
        // throwing.
        assertFalse(interactor.openByParams(app, params));
        assertFalse(interactor.openByParams(app, null));
        params.jumpUrl = "http://apk.local/demo.apk";
        params.title = "Demo";
        // Once a jumpUrl and a title are set, the call succeeds.
        assertTrue(interactor.openByParams(app, params));
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one recorded request shows that the two failed calls enqueued nothing.
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The enqueued request's URI is the jumpUrl unchanged.
        assertEquals("http://apk.local/demo.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }
}
