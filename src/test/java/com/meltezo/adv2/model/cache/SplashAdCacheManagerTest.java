/*
 * Fetches a splash plan through SplashAdCacheManager.getAdPlan against a MockWebServer and checks
 * what the callback receives. The answer comes on the main looper, which the helper idles while
 * polling. A parsed response yields an AdEntity and an HTTP error yields null.
 */
package com.meltezo.adv2.model.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Splash plan fetched from the ad server for the loader (L4). */
@RunWith(RobolectricTestRunner.class)
public class SplashAdCacheManagerTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Api.setBaseUrl(server.url("/").toString());
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "a1", "key", new UserProperty());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The entity is wrapped in an array so that a null answer, which marks a failed fetch, can be
     * told apart from no answer yet. Polling lasts about 3 seconds at most.
     */
    private static AdEntity[] plan(int posId) throws InterruptedException {
        AtomicReference<AdEntity[]> got = new AtomicReference<>();
        SplashAdCacheManager.getInstance().getAdPlan(posId, e -> got.set(new AdEntity[]{e}));
        for (int i = 0; i < 300 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got.get();
    }

    @Test
    public void planIsParsedOrNullOnFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"posId\":7,\"strategyId\":\"s1\","
                + "\"adIdList\":[{\"id\":3,\"type\":1031,\"ext\":{\"posId\":\"sp1\",\"ecpm\":12.5}}]}}"));
        AdEntity entity = plan(7)[0];
        assertEquals(7, entity.posId);
        assertEquals("sp1", entity.adIdList.get(0).ext.posId);
        // The second fetch for the same posId still goes to the server: after the 500 the callback
        // gets null rather than the earlier plan.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertNull(plan(7)[0]);
    }
}
