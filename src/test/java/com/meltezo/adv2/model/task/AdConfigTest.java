/*
 * Tests how AdConfig is filled. The first part covers Gson parsing of the server config, including
 * a JSON key that differs from its field and the defaults kept for absent keys. The second covers
 * GlobalParamsBean.syncToAdConfig, which copies into the live config in AdConfigData only the
 * values that pass its checks. The last test runs the whole start sequence against a
 * MockWebServer, so the config download, the global-params sync and the render cache fill happen
 * as they would in the app. reset installs a fresh AdConfig before each test because AdConfigData
 * is a shared singleton.
 */
package com.meltezo.adv2.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.api.SdkAdLoaderV2;
import com.meltezo.adv2.loader.api.SdkAdLoaderV2Test;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.base.sdk.ad.MixAdLoader;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.util.GsonUtils;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** L8: server ad config (JSON keys, defaults) and the global-params merge rules. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @Before
    public void reset() {
        AdConfigData.getInstance().setConfig(new AdConfig());
    }

    @Test
    public void serverJsonFillsConfigAndKeepsDefaults() {
        // Only a few keys are present, so the asserts below also check the defaults of the absent
        // ones.
        AdConfig c = GsonUtils.gson().fromJson("{\"ruleEnable\":true,\"skipCount\":3,\"reqFre\":20,"
                + "\"renderBidPosV2\":[{\"adId\":7,\"posId\":\"p1\",\"adType\":1600}],"
                + "\"secondStageIncentiveConf\":{\"rewardType\":2,\"basicRewardNum\":1,\"advancedRewardNum\":5,"
                + "\"basicUnit\":\"coin\",\"advancedUnit\":\"coin\",\"multiple\":0}}", AdConfig.class);
        // The JSON key ruleEnable is mapped onto the field skipExposureRuleEnable.
        assertTrue(c.skipExposureRuleEnable);
        assertEquals(3, c.skipCount);
        assertEquals(20, (int) c.reqFre);
        assertEquals("p1", c.renderBidPosV2.get(0).getPosId());
        // lowReq is absent from the position JSON and defaults to 1.
        assertEquals(1, c.renderBidPosV2.get(0).getLowReq());
        assertEquals(30, c.renderV2Timer);
        assertEquals(1, (int) c.isBidCache);
        assertTrue(c.bidLoadTypeList.contains(CacheEventType.requestBid.getValue()));
        // rewardType 2 needs a multiple above 0
        assertFalse(c.secondStageIncentiveConf.isEnable());
        c.secondStageIncentiveConf.multiple = 2;
        assertTrue(c.secondStageIncentiveConf.isEnable());
        // A blank basicUnit disables the config again, even with multiple set to 2.
        c.secondStageIncentiveConf.basicUnit = "";
        assertFalse(c.secondStageIncentiveConf.isEnable());
    }

    @Test
    public void globalParamsSyncTakesOnlyValidValues() {
        // Several values are out of range or empty, to show which ones the sync rejects.
        GlobalParamsBean bean = GsonUtils.gson().fromJson("{\"adSdkConfig\":{\"adCacheFilterPercent\":120,"
                + "\"adCacheLimitPercent\":40,\"initNum\":0,\"insertMinEcpm\":0,\"enableVideoWithRender\":true,"
                + "\"renderTaskCenterActionRewardTimer\":0,\"insertCacheStrategy\":\"\",\"strategyIds\":[1]},"
                + "\"adSdkControlCommands\":{\"needRefreshAdConfig\":true}}", GlobalParamsBean.class);
        AdConfig c = AdConfigData.getInstance().getConfig();
        // Preset to a nonzero value, so the assert below proves the synced 0 was taken.
        c.insertMinEcpm = 5;
        bean.syncToAdConfig();
        // 120 is rejected and the default 50 stays, while 40 is accepted.
        assertEquals(50, c.adCacheFilterPercent);
        assertEquals(40, c.adCacheLimitPercent);
        // initNum 0 is rejected and the default 8 stays, unlike insertMinEcpm, where 0 is copied.
        assertEquals(8, c.initNum);
        assertEquals(0, c.insertMinEcpm);
        assertTrue(c.enableVideoWithRender);
        // A zero timer is rejected and 20 stays. Likewise the empty strategy string is ignored and
        // cacheOnly stays.
        assertEquals(20, c.renderTaskCenterActionRewardTimer);
        assertEquals("cacheOnly", c.insertCacheStrategy);
        // strategyIds in the bean does not fill appCheckListOnExposure.
        assertTrue(c.appCheckListOnExposure.isEmpty());
    }

    @Test
    public void globalParamsWithoutSdkConfigChangeNothing() {
        AdConfig c = AdConfigData.getInstance().getConfig();
        c.renderTaskCenterActionRewardTimer = 7;
        // A bean with no adSdkConfig leaves every field as it was, so the preset 7 survives.
        new GlobalParamsBean().syncToAdConfig();
        assertEquals(7, c.renderTaskCenterActionRewardTimer);
    }

    @Test
    public void requestConfigKeepsTheBuildersSubAdType() {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(1600).setSubAdType(1602).build();
        // The subAdType set on the builder survives build() next to a different adType.
        assertEquals(1602, config.getSubAdType());
    }

    @Test
    public void sdkStartSyncsGlobalParamsAndStartsTheRenderCache() throws Exception {
        MockWebServer server = new MockWebServer();
        // Paths ending in /getConfig get a config with one render position, gp1. Every other
        // request gets global params that turn on enableVideoWithRender.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().endsWith("/getConfig")
                        ? "{\"code\":0,\"result\":{\"renderBidPosV2\":[{\"adId\":7,\"posId\":\"gp1\",\"adType\":1600}]}}"
                        : "{\"code\":0,\"result\":{\"adSdkConfig\":{\"enableVideoWithRender\":true}}}");
            }
        });
        server.start();
        NativeUnifiedADData gdt = new NativeUnifiedADData();
        // A high price, so this cached ad wins the later video request.
        gdt.ecpm = 500000;
        NativeUnifiedAD.FILL.put("gp1", Collections.singletonList(gdt));
        // Clears the cache so that only an ad loaded by this start sequence can be returned.
        RenderAdCacheManager.getInstance().clear();
        try {
            // As AdManagerV2.initAdSdk starts the SDK.
            Api.setBaseUrl(server.url("/").toString());
            AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "a1", "k", new UserProperty());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdSdkV2.instance().loadConfig();
            MixAdLoader.getInstance().setAdLoaderAgent(new SdkAdLoaderV2());
            // Polls up to 300 times, 10 ms apart (about three seconds), until gp1's fill entry is
            // gone, which the test takes as gp1 having been loaded. The main looper is idled each
            // round so that posted callbacks run.
            for (int i = 0; i < 300 && NativeUnifiedAD.FILL.containsKey("gp1"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Object got = SdkAdLoaderV2Test.loadVideoWithInsert(activity);
            // The video request returns the cached GDT entity loaded during start-up, flagged as
            // cached.
            assertSame(gdt, ((CAdVideoData) got).getAdEntity());
            assertTrue(((CAdVideoData) got).isCache());
        } finally {
            server.shutdown();
            // Restores an empty config so the downloaded positions do not leak into other tests.
            AdConfigData.getInstance().setConfig(new AdConfig());
        }
    }
}
