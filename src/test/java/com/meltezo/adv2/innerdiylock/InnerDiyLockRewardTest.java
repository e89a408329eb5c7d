/*
 * Loads a lock-area reward ad through CAdVideoInnerDiyLock1Reward against a MockWebServer and
 * follows it into the player. The loader posts its request, parses rewardVideoAds and answers the
 * AdCallBack on the main looper, so each load polls that looper until an answer arrives. A loaded
 * ad then starts DiyLockAdVideoActivity from the host activity with the video URL. The player's
 * own events are passed on to the app's RewardVideoAdListener. Responses are served in the order
 * they were enqueued, one per load.
 */
package com.meltezo.adv2.innerdiylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meltezo.adbase.R;
import com.meltezo.adbase.innerdiylock.player.DiyLockAdVideoActivity;
import com.meltezo.adbase.innerdiylock.player.MuteVideoView;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.Api;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.innerdiylock.video.CAdVideoInnerDiyLock1Reward;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InnerDiyLockRewardTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The server must be running and Api pointed at it before the SDK is initialised, so that
        // every request of the test goes to this server.
        server.start();
        Api.setBaseUrl(server.url("/").toString());
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "a1", "k", new UserProperty());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls at most 200 times with 10 ms sleeps (about 2 seconds) and runs pending main-looper
     * tasks each time, because the callback is delivered there while the HTTP call runs elsewhere.
     * On timeout it returns with the reference still null.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The one-element array carries the created ad out of the method. A single reference receives
     * either the ad (onAdLoad) or a message (onAdFail), so the caller tells success from failure
     * by the type of the value.
     */
    private AtomicReference<Object> load(CAdVideoInnerDiyLock1Reward[] holder) throws Exception {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(1301).setPositionId("3").build();
        AtomicReference<Object> result = new AtomicReference<>();
        holder[0] = new CAdVideoInnerDiyLock1Reward(config, new AdCallBack<CAdVideoData>() {
            @Override
            public void onAdLoad(CAdVideoData ad) {
                result.set(ad);
            }

            @Override
            public void onAdFail(String msg) {
                result.set(msg);
            }
        });
        holder[0].loadAd();
        await(result);
        return result;
    }

    @Test
    public void loadedAdPlaysAndTheAppListenerGetsTheReward() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"rewardVideoAds\":"
                + "[{\"adType\":1301,\"adId\":55,\"posId\":9,\"videoUrl\":\"http://v/1.mp4\"}]}}"));
        CAdVideoInnerDiyLock1Reward[] ad = new CAdVideoInnerDiyLock1Reward[1];
        Object loaded = load(ad).get();
        // onAdLoad hands back the very object that loaded, and its config has been overwritten
        // from the response: posId 9 becomes the string "9" and adId 55 becomes its adid.
        assertEquals(ad[0], loaded);
        assertEquals("9", ad[0].getConfig().getPosId());
        assertEquals(55, ad[0].getConfig().getAdid());

        List<String> events = new ArrayList<>();
        ad[0].setRewardAdListener(new RewardVideoAdListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onRewardVerify(Map<String, Object> extra) { events.add("reward"); }
            @Override public void onVideoFinish() { events.add("finish"); }
            @Override public void onAdClose() { events.add("close"); }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showAd reports "show" to the app at once and only asks the host to start the player.
        // Robolectric does not launch it, so the test builds the player from the recorded intent.
        ad[0].showAd(host);
        assertEquals(List.of("show"), events);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("http://v/1.mp4", started.getStringExtra("videoUrl"));
        DiyLockAdVideoActivity player = Robolectric.buildActivity(DiyLockAdVideoActivity.class, started).setup().get();
        MuteVideoView video = player.findViewById(R.id.videoView);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        player.findViewById(R.id.tvClose).performClick();
        // After prepare and 31 seconds, the player's complete, reward and close arrive as
        // onVideoFinish, onRewardVerify and onAdClose, in that order.
        assertEquals(List.of("show", "finish", "reward", "close"), events);
    }

    @Test
    public void emptyListOrHttpErrorFailsTheLoad() throws Exception {
        // The first load gets an empty list and the second a 502. Both fail with messages that
        // begin with ad type 1301 and differ only in their ending.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"result\":{\"rewardVideoAds\":[]}}"));
        server.enqueue(new MockResponse().setResponseCode(502));
        CAdVideoInnerDiyLock1Reward[] ad = new CAdVideoInnerDiyLock1Reward[1];
        assertEquals("adSdk 1301@msg-1http rewardVideoAds empty", load(ad).get());
        assertEquals("adSdk 1301@msg-1http onFailure", load(ad).get());
    }
}
