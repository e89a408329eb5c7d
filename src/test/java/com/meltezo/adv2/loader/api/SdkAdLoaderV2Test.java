/*
 * Exercises SdkAdLoaderV2 as the agent behind MixAdLoader, using the shared bidding caches and
 * server-fetched splash plans. Ads are put straight into BiddingCacheService or
 * InsertBiddingService and loads are expected to be answered from them, while splash loads fetch a
 * plan from a MockWebServer. Every answer arrives through an AdCallBack on the main looper, so
 * results are collected in an AtomicReference and polled for. Because the caches and AdConfigData
 * are process-wide, setUp and tearDown drain the caches and reset the config. The helpers here are
 * also used by BiddingPriceTest.
 */
package com.meltezo.adv2.loader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.CAdBase;
import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.splash.CAdSplashGDT;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.model.video.CAdVideoBase;
import com.meltezo.base.sdk.ad.MixAdLoader;
import com.meltezo.base.sdk.ad.api.CAdSplashData;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.qq.e.ads.splash.SplashAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAdLoaderV2Test {

    /**
     * Every test ad has adId 7 and posId "p"; only the type and the price in AdExt vary, and the
     * price is what the caches rank by.
     */
    static BaseAdRequestConfig config(int adType, double ecpm) {
        return new BaseAdRequestConfig.Builder().setAdType(adType).setAdId(7).setPositionId("p")
                .setAdExt(new AdEntity.AdExt(ecpm)).build();
    }

    /**
     * A video ad that does nothing on load or show, so it can be placed in a cache as if already
     * loaded. getEcpm reads the config's original ecpm, so any price the loader writes shows up
     * there.
     */
    static class Video extends CAdVideoBase<Object> {
        Video(double ecpm) {
            super(new Object(), config(4242, ecpm), null);
        }
        @Override public void loadAd() { }
        @Override public void showAd(Activity activity) { }
        @Override public void showAd(Fragment fragment) { }
        @Override public int getAdType() { return 4242; }
        @Override public int getRenderType() { return 1; }
        @Override public Double getEcpm() { return config.getOriginalEcpm(); }
    }

    static class Insert extends CAdBase<Object> {
        Insert(double ecpm) {
            super(new Object(), config(4243, ecpm));
        }
    }

    /**
     * One reference receives either the loaded ad or the failure message, so a test checks which
     * by its type or value.
     */
    public static <T> AdCallBack<T> into(AtomicReference<Object> ref) {
        return new AdCallBack<T>() {
            @Override public void onAdLoad(T ad) { ref.set(ad); }
            @Override public void onAdFail(String msg) { ref.set(msg); }
        };
    }

    /**
     * Up to 300 rounds of 10 ms (about 3 seconds), with the main looper idled each round; on
     * timeout the reference stays null.
     */
    public static void await(AtomicReference<Object> ref) throws InterruptedException {
        for (int i = 0; i < 300 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A mixed (video, render, interstitial) load through MixAdLoader; the video side's answer. */
    public static Object loadVideoWithInsert(Activity activity) throws InterruptedException {
        // Only the video side (posId 4) is awaited. The insert side (posId 3) writes into a
        // reference that is thrown away, so its result is ignored.
        AtomicReference<Object> got = new AtomicReference<>();
        MixAdLoader.getInstance().loadVideoWithInsertAd(activity, new BaseAdRequestConfig.Builder().setRequestPosId(3).build(),
                into(new AtomicReference<>()), new BaseAdRequestConfig.Builder().setRequestPosId(4).build(), into(got));
        await(got);
        return got.get();
    }

    private Activity activity;

    @Before
    public void setUp() {
        // The config is reset before init so that the loader starts from a default AdConfig.
        AdConfigData.getInstance().setConfig(new AdConfig());
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "a1", "k", new UserProperty());
        // Installing SdkAdLoaderV2 as the agent is what routes the MixAdLoader calls below through
        // this loader.
        MixAdLoader.getInstance().setAdLoaderAgent(new SdkAdLoaderV2());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        drainCaches();
    }

    /** The caches are shared by every test of the run: none starts or ends with ads left in them. */
    @After
    public void drainCaches() {
        // The bidding cache is emptied by taking its top video while getMaxEcpm is above 0, at
        // most 50 times.
        for (int i = 0; i < 50 && BiddingCacheService.getInstance().getMaxEcpm() > 0; i++) {
            BiddingCacheService.getInstance().getMaxEcpmVideo(null, null, into(new AtomicReference<>()));
        }
        AtomicReference<Object> left = new AtomicReference<>();
        // The insert cache has no price check here, so it is drained until a take fails with
        // "insert cache empty", again at most 50 times.
        for (int i = 0; i < 50 && !"insert cache empty".equals(left.get()); i++) {
            InsertBiddingService.getInstance().getMaxEcpmInsertOnlyUseCache(null, null, into(left));
        }
        AdConfigData.getInstance().setConfig(new AdConfig());
    }

    @Test
    public void videoFromBiddingCacheComesThroughMixAdLoaderWithFloorPrice() throws Exception {
        Video cached = new Video(0.4);
        // readdToCacheListHead puts the ad at the front of the bidding cache, so it is the one
        // loadVideo hands out.
        BiddingCacheService.getInstance().readdToCacheListHead(cached);
        AtomicReference<Object> got = new AtomicReference<>();
        BaseAdRequestConfig request = new BaseAdRequestConfig.Builder().setRequestPosId(12).setAdPage("game").build();
        MixAdLoader.getInstance().loadVideo(activity, request, into(got));
        await(got);
        // The answer is the cached object itself, with its config updated from the request. The
        // page "game" is copied, a hid is created and also written back to the request, and the
        // price of 0.4 is raised to 1.0.
        assertSame(cached, got.get());
        assertEquals("game", cached.getConfig().getAdPage());
        assertNotNull(cached.getConfig().getHid());
        assertEquals(cached.getConfig().getHid(), request.getHid());
        assertEquals(1d, cached.getConfig().getOriginalEcpm(), 0);
    }

    @Test
    public void mixedLoadGivesTheBetterInsertAndPutsTheVideoBack() throws Exception {
        AdConfig cfg = new AdConfig();
        // percentVideoWithInsert 100 and insertMinEcpm 20 make the mixed load compare the cached
        // insert with the cached video. Worked case: insert 50 against video 30, both above 20, so
        // the insert is handed out.
        cfg.percentVideoWithInsert = 100;
        cfg.insertMinEcpm = 20;
        AdConfigData.getInstance().setConfig(cfg);
        Video video = new Video(30);
        Insert insert = new Insert(50);
        BiddingCacheService.getInstance().readdToCacheListHead(video);
        InsertBiddingService.getInstance().readdToCacheListHead(insert);
        AtomicReference<Object> gotInsert = new AtomicReference<>();
        AtomicReference<Object> gotVideo = new AtomicReference<>();
        BaseAdRequestConfig insertReq = new BaseAdRequestConfig.Builder().setRequestPosId(3).build();
        BaseAdRequestConfig videoReq = new BaseAdRequestConfig.Builder().setRequestPosId(4).build();
        MixAdLoader.getInstance().loadVideoWithInsertAd(activity, insertReq, into(gotInsert), videoReq, into(gotVideo));
        await(gotInsert);
        assertSame(insert, gotInsert.get());
        // The video callback has not been called by the time the insert answers. getMaxECpm still
        // reads 30, so the losing video is back in the bidding cache.
        assertEquals(null, gotVideo.get());
        assertEquals(30d, MixAdLoader.getInstance().getMaxECpm(), 0);
    }

    @Test
    public void splashPlanIsFetchedOnceAndItsFallbacksStayForLaterLoads() throws Exception {
        // This test starts a server of its own and shuts it down in finally.
        MockWebServer server = new MockWebServer();
        // A plan for posId 5 with ad 11 (type 1006, posId g1) and ad 12 (type 1001, posId t1); 12
        // is listed under 11 in both defaultAd and defaultAdGold.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"posId\":5,\"strategyId\":\"s1\",\"adIdList\":["
                + "{\"id\":11,\"currentId\":11,\"type\":1006,\"ext\":{\"posId\":\"g1\",\"ecpm\":10}},"
                + "{\"id\":12,\"currentId\":12,\"type\":1001,\"ext\":{\"posId\":\"t1\"}}],"
                + "\"defaultAd\":{\"11\":[12]},\"defaultAdGold\":{\"11\":[12]}}}"));
        server.start();
        Api.setBaseUrl(server.url("/").toString());
        try {
            BaseAdRequestConfig request = new BaseAdRequestConfig.Builder().setRequestPosId(5).build();
            AtomicReference<Object> first = new AtomicReference<>();
            MixAdLoader.getInstance().loadSplash(activity, request, SdkAdLoaderV2Test.<CAdSplashData>into(first));
            await(first);
            // The load ends with the failure of the type-1001 ad, reported as the message below.
            assertEquals("adSdk tt splash:1001  msg:20001no ad", first.get());
            // Two more loads of the same posId fail the same way while the server counts only one
            // request, so the first fetched plan is kept and reused.
            for (int i = 0; i < 2; i++) {
                AtomicReference<Object> again = new AtomicReference<>();
                MixAdLoader.getInstance().loadSplash(activity, request, SdkAdLoaderV2Test.<CAdSplashData>into(again));
                await(again);
                assertEquals("adSdk tt splash:1001  msg:20001no ad", again.get());
            }
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void splashOfThePlansTypeLoadsAndTheNextIsLoadedAheadInTheKeptActivity() throws Exception {
        MockWebServer server = new MockWebServer();
        // One plan per posId, 21 then 22, each with a single type-1006 ad at gs1. The server
        // answers in this order, which matches the order of the two loads.
        for (int posId = 21; posId <= 22; posId++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"posId\":" + posId + ",\"adIdList\":["
                    + "{\"id\":31,\"currentId\":31,\"type\":1006,\"ext\":{\"posId\":\"gs1\"}}],\"defaultAd\":{\"31\":[]}}}"));
        }
        server.start();
        Api.setBaseUrl(server.url("/").toString());
        // Puts an entry for gs1 into SplashAD.FILL before either load.
        SplashAD.FILL.put("gs1", 2);
        try {
            AtomicReference<Object> first = new AtomicReference<>();
            MixAdLoader.getInstance().loadSplash(activity, new BaseAdRequestConfig.Builder().setRequestPosId(21).build(),
                    SdkAdLoaderV2Test.<CAdSplashData>into(first));
            await(first);
            AtomicReference<Object> second = new AtomicReference<>();
            MixAdLoader.getInstance().loadSplash(activity, new BaseAdRequestConfig.Builder().setRequestPosId(22).build(),
                    SdkAdLoaderV2Test.<CAdSplashData>into(second));
            await(second);
            // Both loads return a CAdSplashGDT. The first was loaded for its own call and has
            // isCache false. The second comes back with isCache true, so it had been loaded ahead
            // of the call in the same activity.
            assertTrue(first.get() instanceof CAdSplashGDT);
            assertFalse(((CAdSplashData) first.get()).isCache());
            assertTrue(second.get() instanceof CAdSplashGDT);
            assertTrue(((CAdSplashData) second.get()).isCache());
        } finally {
            server.shutdown();
        }
    }
}
