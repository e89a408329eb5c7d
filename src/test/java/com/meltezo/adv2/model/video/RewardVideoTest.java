/*
 * Tests the reward-video wrappers for TT, Baidu and Noah. Each wrapper loads from its network's
 * fill table and shows. The test then fires the network's listener calls by hand and checks which
 * shows, rewards and closes reach the shared Rec. The networks differ in what grants a reward: a
 * reward callback, a verified reward, or the close itself. This file pins down each rule, along
 * with the failure messages for missing or broken loads. setUp registers user u1 so that per-user
 * data sent with a request can be checked.
 */
package com.meltezo.adv2.model.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mobads.sdk.api.BdStubFill;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.task.AdConfig;
import com.noah.api.RewardedVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** L9: network reward videos load, show and decide the reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private Activity activity;
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        UserProperty user = new UserProperty();
        // The user id set here is expected in the media extra of the TT request.
        user.setUserid("u1");
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "app1", "key", user);
        AdConfigData.getInstance().setConfig(new AdConfig());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ttInvalidRewardDropsEcpmButStillRewards() {
        TTRewardVideoAd tt = new TTRewardVideoAd();
        TTAdNative.REWARD_FILL.put("tt1", tt);
        // The last argument is the config ecpm, 30 here.
        CAdVideoTTReward video = new CAdVideoTTReward(activity, Rec.config(1015, "tt1", 30), rec);
        video.loadAd();
        idle();
        assertSame(video, rec.loaded);
        // The slot used for the request carries the user id as a JSON field in its media extra.
        assertTrue(TTAdNative.lastSlot.getMediaExtra().contains("\"userId\":\"u1\""));
        video.setRewardAdListener(rec);
        video.showAd(activity);
        idle();
        // The first argument, false, marks the reward invalid. The reward is still reported,
        // flagged rewardInvalid, and the original ecpm drops from 30 to 1.0.
        tt.interactionListener.onRewardArrived(false, 0, new Bundle());
        tt.interactionListener.onAdClose();
        assertEquals(Arrays.asList("show", "reward", "close"), rec.events);
        assertTrue(rec.rewards.get(0).rewardInvalid);
        assertEquals(1.0, video.getConfig().getOriginalEcpm(), 1e-9);
    }

    @Test
    public void ttFailsWithoutAd() {
        // No fill is registered for "none", so the load fails with a message that names the
        // adType.
        new CAdVideoTTReward(activity, Rec.config(1015, "none", 30), rec).loadAd();
        idle();
        assertNull(rec.loaded);
        assertTrue(rec.failed.startsWith("adSdk 1015"));
    }

    @Test
    public void baiduRewardsOnlyOnVerifiedReward() {
        // The Baidu fill for bd1 is a price level given as a string.
        BdStubFill.LEVEL.put("bd1", "900");
        CAdVideoBaiduReward video = new CAdVideoBaiduReward(activity, Rec.config(1099, "bd1", 9), rec);
        video.loadAd();
        idle();
        assertSame(video, rec.loaded);
        video.setRewardAdListener(rec);
        video.showAd(activity);
        idle();
        RewardVideoAd bd = video.getAdEntity();
        // The unverified reward is ignored. The verified one that follows is the only reward, and
        // its reward_type of 2 arrives as the string "2".
        bd.listener.onRewardVerify(false, null);
        bd.listener.onRewardVerify(true, Collections.singletonMap("reward_type", (Object) 2));
        bd.listener.onAdClose(1f);
        assertEquals(Arrays.asList("show", "reward", "close"), rec.events);
        assertEquals("2", rec.rewards.get(0).rewardType);
        video.destroy();
        Rec after = new Rec();
        // After destroy, a show fails without idling, and the fixed message goes to the listener
        // passed here.
        video.showAd(activity, after);
        assertEquals("广告已经移除", after.failed);
    }

    @Test
    public void baiduFailsWhenTheVideoDownloadFails() {
        BdStubFill.LEVEL.put("bd2", "900");
        // The video itself fails to download, so the load fails even though an ad was filled.
        BdStubFill.VIDEO_FAIL.add("bd2");
        new CAdVideoBaiduReward(activity, Rec.config(1099, "bd2", 9), rec).loadAd();
        idle();
        assertNull(rec.loaded);
        assertTrue(rec.failed.endsWith("video download failed"));
    }

    @Test
    public void baiduFullScreenRewardsOnClose() {
        BdStubFill.LEVEL.put("bdf", "500");
        CAdFullBaiduReward video = new CAdFullBaiduReward(activity, Rec.config(1289, "bdf", 5), rec);
        video.loadAd();
        idle();
        video.setRewardAdListener(rec);
        video.showAd(activity);
        idle();
        ExpressInterstitialAd ad = video.getAdEntity();
        // For the full-screen Baidu ad, the close alone gives show, reward and close, so the
        // reward is granted on close.
        ad.loadListener.onAdClose();
        assertEquals(Arrays.asList("show", "reward", "close"), rec.events);
    }

    @Test
    public void noahRewardsOnRewarded() {
        RewardedVideoAd.FILL.put("ali1", 800d);
        CAdVideoAliReward video = new CAdVideoAliReward(activity, Rec.config(1114, "ali1", 8), rec);
        video.loadAd();
        idle();
        video.setRewardAdListener(rec);
        video.showAd(activity);
        idle();
        RewardedVideoAd ad = video.getAdEntity();
        // The close comes before any reward callback and is recorded as close.
        ad.listener.onAdClosed(ad);
        assertEquals(Arrays.asList("show", "close"), rec.events);
        // The reward that arrives after the close is still passed on, as the third event.
        ad.listener.onRewarded(ad);
        assertEquals("reward", rec.events.get(2));
    }
}
