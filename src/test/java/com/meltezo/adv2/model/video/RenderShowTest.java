/*
 * Tests the full-screen render ads built on GDT and TT native ads, and the task-center ads that
 * reward on app status changes. Ads load from NativeUnifiedAD.FILL or TTAdNative.FEED_FILL. The
 * tests then drive the render and status callbacks by hand and compare the events recorded by the
 * shared Rec. The rule under test is that a reward is reported at most once, and only after
 * exposure plus the required completion or status. An early close yields only close, or skip then
 * close. The last test goes through SdkAdLoaderV2 and the render cache, and opens the task-center
 * page from the intent the ad started.
 */
package com.meltezo.adv2.model.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.api.SdkAdLoaderV2;
import com.meltezo.adv2.loader.api.SdkAdLoaderV2Test;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.ui.GdtFullScreenImageActivity;
import com.meltezo.adv2.ui.TaskCenterGdtActionActivity;
import com.meltezo.base.sdk.ad.MixAdLoader;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** L11: full-screen render ads and task-center rewards. */
@RunWith(RobolectricTestRunner.class)
public class RenderShowTest {
    private Activity activity;
    /**
     * JUnit creates a new test instance for each test, so each test starts with an empty recorder.
     */
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "app1", "key", new UserProperty());
        AdConfigData.getInstance().setConfig(new AdConfig());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a native ad with the given raw ecpm and, when given, a task_action extra.
     */
    private static NativeUnifiedADData gdt(int ecpm, String taskAction) {
        NativeUnifiedADData ad = new NativeUnifiedADData();
        ad.ecpm = ecpm;
        if (taskAction != null) ad.getExtraInfo().put("task_action", taskAction);
        return ad;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneImageOpensScreenAndRewardsOnce() {
        NativeUnifiedAD.FILL.put("g1", Collections.singletonList(gdt(1200, null)));
        CAdDataGdtRenderOneImage ad = new CAdDataGdtRenderOneImage(activity, Rec.config(1600, "g1", 0), rec);
        ad.loadAd();
        idle();
        assertSame(ad, rec.loaded);
        // 1200 divided by 100.
        assertEquals(12.0, ad.getConfig().getCoefEcpm(), 1e-9);
        ad.setRewardAdListener(rec);
        ad.showAd(activity);
        // showAd opens the full-screen image page rather than drawing in the current activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GdtFullScreenImageActivity.class.getName(), started.getComponent().getClassName());
        ad.onRenderExposed();
        ad.onRenderVideoComplete();
        // Calling notifyReward after video completion still gives a single reward.
        ad.notifyReward();
        ad.onRenderClosed();
        assertEquals(Arrays.asList("show", "reward", "close"), rec.events);
        // Closing releases the entity.
        assertFalse(ad.isAdEntityValid());
    }

    @Test
    public void oneImageClosedEarlyGivesNoReward() {
        NativeUnifiedAD.FILL.put("g2", Collections.singletonList(gdt(1200, null)));
        CAdDataGdtRenderOneImage ad = new CAdDataGdtRenderOneImage(activity, Rec.config(1600, "g2", 0), rec);
        ad.loadAd();
        idle();
        ad.setRewardAdListener(rec);
        ad.onRenderExposed();
        // A status change without video completion grants nothing, so the close comes with no
        // reward.
        ad.onRenderStatusChanged();
        ad.onRenderClosed();
        assertEquals(Arrays.asList("show", "close"), rec.events);
    }

    @Test
    public void oneImageClosedBeforeExposureGivesNoReward() {
        NativeUnifiedAD.FILL.put("g3", Collections.singletonList(gdt(1200, null)));
        CAdDataGdtRenderOneImage gdt = new CAdDataGdtRenderOneImage(activity, Rec.config(1600, "g3", 0), rec);
        gdt.loadAd();
        TTAdNative.FEED_FILL.put("tt3", Collections.singletonList(new TTFeedAd()));
        CAdDataTTRenderOneImage tt = new CAdDataTTRenderOneImage(Rec.config(1600, "tt3", 0), rec);
        tt.loadAd();
        idle();
        gdt.setRewardAdListener(rec);
        tt.setRewardAdListener(rec);
        // An error before any exposure is reported as skip, for GDT and TT alike, and is followed
        // by close.
        gdt.onRenderError("render");
        gdt.onRenderClosed();
        tt.onRenderError("render");
        tt.onRenderClosed();
        assertEquals(Arrays.asList("skip", "close", "skip", "close"), rec.events);
    }

    @Test
    public void taskCenterSumsPricesAndRewardsOnTaskStatus() {
        NativeUnifiedADData download = gdt(1000, "1");
        NativeUnifiedADData install = gdt(300, "2");
        // install is listed first, yet the ad must pick download as its entity.
        NativeUnifiedAD.FILL.put("t1", Arrays.asList(install, download));
        CAdDataGdtRenderTaskCenterAction ad = new CAdDataGdtRenderTaskCenterAction(activity, Rec.config(1601, "t1", 0), rec);
        ad.loadAd();
        idle();
        assertSame(download, ad.getAdEntity());
        // The prices of both ads are summed: 1000 + 300 = 1300, which becomes 13.0.
        assertEquals(13.0, ad.getConfig().getCoefEcpm(), 1e-9);
        assertEquals(CAdDataGdtRenderTaskCenterAction.StatusRewardType.NONE, ad.getRewardTypeOnStatus(download));
        // appStatus 8 moves the reward type from NONE to DOWNLOAD. A NAVIGATE navigation_action
        // then turns it into DOWNLOAD_NAV.
        download.appStatus = 8;
        assertEquals(CAdDataGdtRenderTaskCenterAction.StatusRewardType.DOWNLOAD, ad.getRewardTypeOnStatus(download));
        download.getExtraInfo().put("navigation_action", "NAVIGATE");
        assertEquals(CAdDataGdtRenderTaskCenterAction.StatusRewardType.DOWNLOAD_NAV, ad.getRewardTypeOnStatus(download));
        // install's status is set before exposure. The two status changes that follow yield only
        // one reward.
        install.appStatus = 1;
        ad.setRewardAdListener(rec);
        ad.onAdExposed(install);
        ad.onAdStatusChanged(install);
        ad.onAdStatusChanged(download);
        ad.onAdClosed();
        assertEquals(Arrays.asList("show", "reward", "close"), rec.events);
    }

    @Test
    public void wrapWeighsItemsAndClosesAsSkipWithoutReward() {
        ItemCAdVideoGdtRenderTaskCenterOne first = item("i1", 2000);
        ItemCAdVideoGdtRenderTaskCenterOne second = item("i2", 1000);
        BaseAdRequestConfig wrapConfig = Rec.config(4100, "4100", 0);
        // Weights by place in the list: 1 for the first item and 0.5 for the second.
        AdConfigData.getInstance().getConfig().renderTaskCenterNo3PositionCoef = Arrays.asList(1d, 0.5d);
        WrapCAdDataRenderTaskCenterAction wrap = new WrapCAdDataRenderTaskCenterAction(Arrays.asList(first, second), wrapConfig, null);
        // 20.0 * 1 + 10.0 * 0.5 = 25.0. The position id "4100" from the config is replaced by the
        // joined item ids.
        assertEquals(25.0, wrap.getConfig().getCoefEcpm(), 1e-9);
        assertEquals("i1_i2", wrap.getConfig().getPosId());
        wrap.setRewardAdListener(rec);
        // Exposures and clicks from either item are merged, so two of each give one show and one
        // click, and the close adds no reward.
        second.onItemExposed();
        first.onItemExposed();
        first.onItemClicked();
        second.onItemClicked();
        wrap.onAdClosed();
        assertEquals(Arrays.asList("show", "click", "close"), rec.events);
        // Closing the wrap also releases the entities of its items.
        assertFalse(first.isAdEntityValid());
    }

    /**
     * Loads one item with its own Rec, so its load callback stays out of the shared recorder. It
     * also checks that the item passes itself as the loaded ad.
     */
    private ItemCAdVideoGdtRenderTaskCenterOne item(String posId, int ecpm) {
        NativeUnifiedAD.FILL.put(posId, Collections.singletonList(gdt(ecpm, "1")));
        Rec load = new Rec();
        ItemCAdVideoGdtRenderTaskCenterOne item = new ItemCAdVideoGdtRenderTaskCenterOne(activity, Rec.config(1602, posId, 0), load);
        item.loadAd();
        idle();
        assertSame(item, load.loaded);
        return item;
    }

    @Test
    public void taskCenterPageRewardsWhenTheSdkReportsTheDownloadDone() throws Exception {
        // The real loader agent, so the request goes through the render cache.
        MixAdLoader.getInstance().setAdLoaderAgent(new SdkAdLoaderV2());
        AdConfig cfg = AdConfigData.getInstance().getConfig();
        cfg.enableVideoWithRender = true;
        BidConfigObj bid = new BidConfigObj();
        bid.setPosId("tc9");
        bid.setAdType(1601);
        // A single task-center position with adType 1601.
        cfg.renderBidPosV2 = Collections.singletonList(bid);
        RenderAdCacheManager.getInstance().clear();
        // A high price, so this ad wins the video request.
        NativeUnifiedADData download = gdt(500000, "1");
        NativeUnifiedAD.FILL.put("tc9", Collections.singletonList(download));
        Object got = SdkAdLoaderV2Test.loadVideoWithInsert(activity);
        CAdDataGdtRenderTaskCenterAction ad = (CAdDataGdtRenderTaskCenterAction) got;
        ad.setRewardAdListener(rec);
        ad.showAd(activity);
        // Creates the page from the intent that showAd started, so the page exists when the status
        // change arrives.
        Robolectric.buildActivity(TaskCenterGdtActionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        download.appStatus = 8;
        // Fires the status listener held by the ad. With appStatus 8 this gives the reward. No
        // close event follows because the page is never closed.
        download.eventListener.onADStatusChanged();
        assertEquals(Arrays.asList("show", "reward"), rec.events);
    }
}
