/*
 * Checks the HTTP side of ApiSdkLoaderAd and of AdSdkV2.loadConfig against a MockWebServer. It
 * covers the path and method of each call, the headers and form fields filled in from the
 * UserProperty and access key given at init, and how responses and failures reach a
 * ResponseObserver. Requests are read back from the server on the test thread with a timeout. The
 * observer's answer comes later on the main looper and is awaited by polling. The last test writes
 * into process-wide singletons and resets them at its end.
 */
package com.meltezo.adv2.loader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meltezo.adbase.innerdiylock.model.InnerDiyLockAdConfig;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.ResponseObserver;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.coef.CoefTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiSdkLoaderAdTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Api.setBaseUrl(server.url("/").toString());
        // These values show up in the request bodies below. isLock true is sent as
        // isLockedByApi=true and also decides whether getAd sends appPkgName.
        UserProperty user = new UserProperty();
        user.setUserid("u7");
        user.setAppid("a1");
        user.setVestPackage("com.vest");
        user.isLock = true;
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "a1", "key9", user);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Up to 200 rounds of 10 ms (about 2 seconds), idling the main looper each round so that
     * posted callbacks run.
     */
    static <T> void await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void lockAreaAdRequestIsSentAndParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"appId\":\"a1\",\"rewardVideoAds\":"
                + "[{\"adType\":1301,\"adId\":55,\"posId\":9,\"videoUrl\":\"http://v/1.mp4\",\"ecpm\":12.5}]}}"));
        AtomicReference<BaseResponse<InnerDiyLockAdConfig>> got = new AtomicReference<>();
        ApiSdkLoaderAd.getInstance().getInnerDiyLockAd().subscribe(new ResponseObserver<BaseResponse<InnerDiyLockAdConfig>>(null) {
            @Override
            public void onSuccess(BaseResponse<InnerDiyLockAdConfig> r) {
                // The assertion inside onSuccess checks that results are delivered on the main
                // thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                got.set(r);
            }
        });
        // takeRequest waits up to 5 seconds for the request to arrive, independent of the main
        // looper; null means it never came.
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(req);
        assertEquals("POST", req.getMethod());
        assertEquals("/ap-gateway/ap/v1/getLockAreaAd", req.getPath());
        // Here the access key travels in an accessKey header, while getConfig below sends it in
        // the body instead.
        assertEquals("key9", req.getHeader("accessKey"));
        String body = req.getBody().readUtf8();
        // The body is form encoded. The lock-area request carries the vest package as appPkgName
        // even though isLock is true.
        for (String f : new String[]{"userId=u7", "appId=a1", "appPkgName=com.vest", "isLockedByApi=true"}) {
            assertTrue(body, body.contains(f));
        }
        await(got);
        // adId 55 is parsed as a long.
        InnerDiyLockAdConfig.LockAreaAd ad = got.get().result.rewardVideoAds.get(0);
        assertEquals(55L, ad.adId);
        assertEquals("http://v/1.mp4", ad.videoUrl);
    }

    @Test
    public void getAdLeavesPackageOutWhenLockedAndFailureReachesObserver() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{}}"));
        AtomicReference<Object> got = new AtomicReference<>();
        ApiSdkLoaderAd.getInstance().getAd(42).subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse r) {
                got.set(r);
            }
        });
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/ap-gateway/ap/v1.1/getAd", req.getPath());
        String body = req.getBody().readUtf8();
        assertTrue(body, body.contains("posId=42"));
        // With isLock set, getAd sends posId but leaves appPkgName out.
        assertTrue(body, !body.contains("appPkgName"));
        await(got);

        // A 500 makes getConfig call onFailure with a non-null Throwable instead of onSuccess.
        server.enqueue(new MockResponse().setResponseCode(500));
        AtomicReference<Throwable> failed = new AtomicReference<>();
        ApiSdkLoaderAd.getInstance().getConfig().subscribe(new ResponseObserver<BaseResponse>(null) {
            @Override
            public void onSuccess(BaseResponse r) {
            }

            @Override
            public void onFailure(Throwable e) {
                failed.set(e);
            }
        });
        RecordedRequest cfg = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/ap-gateway/ap/v1.2/getConfig", cfg.getPath());
        assertTrue(cfg.getBody().readUtf8().contains("accessKey=key9"));
        await(failed);
        assertNotNull(failed.get());
    }

    @Test
    public void serverConfigReplacesTheConfigAndItsDiscounts() throws Exception {
        AdConfigData.getInstance().setConfig(new AdConfig());
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"percentVideoWithInsert\":30,"
                + "\"userDiscountMap\":{\"1099\":{\"waterFallDiscountValue\":0.5}}}}"));
        // loadConfig applies the server config asynchronously, so the loop below idles the main
        // looper until percentVideoWithInsert reads 30, for about 2 seconds at most.
        AdSdkV2.instance().loadConfig();
        RecordedRequest req = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/ap-gateway/ap/v1.2/getConfig", req.getPath());
        for (int i = 0; i < 200 && AdConfigData.getInstance().getConfig().percentVideoWithInsert != 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(30, AdConfigData.getInstance().getConfig().percentVideoWithInsert);
        // Each userDiscountMap entry feeds CoefTool: key 1099 with waterFallDiscountValue 0.5
        // gives getCoef(1099) equal to 0.5.
        assertEquals(0.5, CoefTool.getCoef(1099), 1e-9);
        // CoefTool and AdConfigData are shared by all tests of the run, so both are reset here to
        // keep this discount and config out of later tests.
        CoefTool.init(null, null, null, new com.google.gson.JsonObject());
        AdConfigData.getInstance().setConfig(new AdConfig());
    }
}
