/*
 * Tests the render-ad bidding path of RenderAdCacheManager. Each test registers GDT native
 * positions with chosen ecpm values, calls getMaxEcpmRender through request(), and reads whichever
 * ad or failure message reached the shared callback. The manager is a singleton whose cache
 * survives between calls, so one request can leave ads behind that a later request returns with
 * isCache true. Positions of adType 1600 come back as single CAdDataGdtRenderOneImage ads, while
 * 1602 positions are merged into one WrapCAdDataRenderTaskCenterAction. setUp must run first so
 * that the SDK, a fresh config and an empty cache are in place.
 */
package com.meltezo.adv2.model.cache.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.model.video.CAdDataGdtRenderOneImage;
import com.meltezo.adv2.model.video.WrapCAdDataRenderTaskCenterAction;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** L10: render-ad cache and realtime bid. */
@RunWith(RobolectricTestRunner.class)
public class RenderAdCacheManagerTest {
    /**
     * The config installed in AdConfigData. position() appends to its renderBidPosV2, so edits
     * made here reach the manager without installing the config again.
     */
    private AdConfig config;
    private CAdVideoData loaded;
    private String failed;
    /**
     * Keeps only the last outcome. request() clears both fields so that a result from an earlier
     * call cannot pass an assertion.
     */
    private final AdCallBack<CAdVideoData> callBack = new AdCallBack<CAdVideoData>() {
        @Override
        public void onAdLoad(CAdVideoData ad) {
            loaded = ad;
        }

        @Override
        public void onAdFail(String msg) {
            failed = msg;
        }
    };

    @Before
    public void setUp() {
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "app1", "key", new UserProperty());
        Robolectric.buildActivity(Activity.class).setup();
        config = new AdConfig();
        config.renderBidPosV2 = new ArrayList<>();
        AdConfigData.getInstance().setConfig(config);
        // Empties the singleton cache so that ads cached by an earlier test cannot be returned
        // here.
        RenderAdCacheManager.getInstance().clear();
    }

    /**
     * Adds a bid position and registers one NativeUnifiedADData per ecpm value under posId in
     * NativeUnifiedAD.FILL. With no ecpm values the position gets an empty list, which the last
     * test uses to cause a no-ad failure.
     */
    private void position(String posId, int adType, int... ecpms) {
        BidConfigObj bid = new BidConfigObj();
        bid.setPosId(posId);
        bid.setAdId(1);
        bid.setAdType(adType);
        config.renderBidPosV2.add(bid);
        ArrayList<NativeUnifiedADData> ads = new ArrayList<>();
        for (int ecpm : ecpms) {
            NativeUnifiedADData ad = new NativeUnifiedADData();
            ad.ecpm = ecpm;
            ads.add(ad);
        }
        NativeUnifiedAD.FILL.put(posId, ads);
    }

    private void request() {
        loaded = null;
        failed = null;
        RenderAdCacheManager.getInstance().getMaxEcpmRender("page", null, callBack);
        // Runs the main-looper tasks posted by the load, so the callback has fired before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void realtimeGivesFirstAdAndCachesTheRest() {
        position("g1", 1600, 1000);
        position("g2", 1600, 3000);
        // Both positions load in real time. The first configured position, g1, is handed back even
        // though g2 bids higher, and g2 stays in the cache.
        request();
        assertTrue(loaded instanceof CAdDataGdtRenderOneImage);
        assertEquals("g1", loaded.getConfig().getPosId());
        assertFalse(loaded.isCache());
        request();
        assertEquals("g2", loaded.getConfig().getPosId());
        // The coefficient ecpm is the raw ecpm divided by 100, so 3000 becomes 30.0.
        assertEquals(30.0, loaded.getConfig().getCoefEcpm(), 1e-9);
        assertTrue(loaded.isCache());
        assertEquals(1, loaded.getBidModel());
        assertEquals("page", loaded.getConfig().getAdPage());
    }

    @Test
    public void itemAdsComeBackAsWeightedWrap() {
        position("i1", 1602, 1000);
        position("i2", 1602, 500);
        request();
        assertTrue(loaded instanceof WrapCAdDataRenderTaskCenterAction);
        WrapCAdDataRenderTaskCenterAction wrap = (WrapCAdDataRenderTaskCenterAction) loaded;
        assertEquals(4100, wrap.getAdType());
        // Each item is weighted by its place: i1 at 1000 (10.0) times weight 1, plus i2 at 500
        // (5.0) times weight 0.2, gives 11.0.
        assertEquals(10 * 1 + 5 * 0.2, wrap.getConfig().getCoefEcpm(), 1e-9);
        // The item position ids are joined with an underscore.
        assertEquals("i1_i2", wrap.getConfig().getPosId());
        assertEquals(2, wrap.getItems().size());
    }

    @Test
    public void cachedStandaloneBeatsWrapOnlyWhenNotLower() {
        position("i1", 1602, 1000);
        position("g1", 1600, 1100);
        request();
        assertEquals("g1", loaded.getConfig().getPosId());
        CAdVideoData standalone = loaded;
        // Puts the standalone ad that was already delivered back at the head of the cache, so it
        // competes with the wrap.
        RenderAdCacheManager.getInstance().readdToCacheListHead(standalone);
        // The standalone at 11.0 is not lower than the wrap built from i1 at 10.0, so the
        // standalone wins and is returned as the same object.
        request();
        assertSame(standalone, loaded);
        request();
        // Once the standalone is used up, only the wrap remains.
        assertTrue(loaded instanceof WrapCAdDataRenderTaskCenterAction);
    }

    @Test
    public void failsWithoutPositionsOrAds() {
        request();
        assertNull(loaded);
        assertEquals("renderBidPosV2为空", failed);
        // The list must be mutable because position() appends g9 after this empty BidConfigObj.
        config.renderBidPosV2 = new ArrayList<>(Collections.singletonList(new BidConfigObj()));
        // g9 is given no ads, so its load fails with the GDT no-ad message.
        position("g9", 1600);
        request();
        assertTrue(failed.startsWith("GDT render onNoAD"));
    }
}
