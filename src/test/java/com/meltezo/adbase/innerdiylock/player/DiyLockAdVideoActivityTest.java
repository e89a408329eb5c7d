/*
 * Drives DiyLockAdVideoActivity under Robolectric, moving time by idling the main looper, and
 * records every RewardAdInteractionListener callback as a string so the order of events can be
 * compared as a list. Each test installs a new Events through the static setter before the
 * activity is built, because the activity reports to whichever listener was set last. The player's
 * prepared callback is fired by hand through the view's shadow. The tests show that the reward
 * countdown only runs between a prepare and the next pause.
 */
package com.meltezo.adbase.innerdiylock.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.adbase.R;
import com.meltezo.adbase.innerdiylock.listener.RewardAdInteractionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiyLockAdVideoActivityTest {

    /**
     * Keeps callbacks in arrival order. onRewardArrived is recorded as "reward:valid:type" so both
     * arguments are checked, and its Bundle is ignored.
     */
    static class Events implements RewardAdInteractionListener {
        final List<String> list = new ArrayList<>();
        public void onAdShow() { list.add("show"); }
        public void onAdClose() { list.add("close"); }
        public void onVideoComplete() { list.add("complete"); }
        public void onVideoError() { list.add("error"); }
        public void onRewardArrived(boolean valid, int type, Bundle extra) { list.add("reward:" + valid + ":" + type); }
        public void onSkippedVideo() { list.add("skip"); }
        public void onAdVideoBarClick() { list.add("bar"); }
    }

    /**
     * The listener is set first because the activity already reports during setup, as the
     * empty-URL case shows. setup() carries the activity through create, start and resume, so the
     * returned controller is already resumed.
     */
    private ActivityController<DiyLockAdVideoActivity> start(String url, Events events) {
        DiyLockAdVideoActivity.setRewardAdInteractionListener(events);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiyLockAdVideoActivity.class)
                .putExtra("videoUrl", url);
        return Robolectric.buildActivity(DiyLockAdVideoActivity.class, intent).setup();
    }

    @Test
    public void countdownAfterPrepareGrantsRewardThenCloseOnly() {
        Events events = new Events();
        DiyLockAdVideoActivity activity = start("http://localhost/v.mp4", events).get();
        MuteVideoView videoView = activity.findViewById(R.id.videoView);
        TextView tvTime = activity.findViewById(R.id.tvTime);

        // 31 seconds pass before any prepare and nothing is reported, so the countdown's clock
        // starts only at onPrepared, not at create.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(events.list.isEmpty()); // not prepared yet: no countdown

        // After onPrepared and 5 seconds the label already shows the countdown text, while the
        // reward needs 31 seconds in total (5 here plus 26 below).
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(tvTime.getText().toString().startsWith("奖励将于"));

        ImageView ivVoice = activity.findViewById(R.id.ivVoice);
        // Tapping the voice icon mutes the view and swaps its image to ic_lock_voice_off, without
        // disturbing the countdown.
        ivVoice.performClick();
        assertTrue(videoView.isMuted());
        assertEquals(R.drawable.ic_lock_voice_off, shadowOf(ivVoice.getDrawable()).getCreatedFromResId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertEquals("奖励已发放", tvTime.getText().toString());
        assertFalse(tvTime.isEnabled());
        // At 31 seconds the label shows the reward text and is disabled. "complete" comes before
        // the reward, which has valid true and type 1, and the activity sends no "show" here.
        assertEquals(List.of("complete", "reward:true:1"), events.list);

        // Once the reward has arrived, closing reports only "close" and finishes the activity; an
        // early close in the last test reports "skip" first.
        activity.findViewById(R.id.tvClose).performClick();
        assertEquals(List.of("complete", "reward:true:1", "close"), events.list);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownStopsWhilePausedAndGoesOnAfterResume() {
        Events events = new Events();
        ActivityController<DiyLockAdVideoActivity> controller = start("http://localhost/v.mp4", events);
        MuteVideoView videoView = controller.get().findViewById(R.id.videoView);
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Worked timing: 10 seconds count before the pause and the 60 paused seconds count for
        // nothing. After resume, 18 more make 28, still short; 3 more make 31 and the reward
        // fires, so the remaining time survives pause and resume.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(events.list.isEmpty());

        controller.resume();
        // A new onPrepared after resume continues the countdown rather than restarting it; a
        // restart would need 31 seconds, not the 21 used here.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null); // the video prepares again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertTrue(events.list.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("complete", "reward:true:1"), events.list);
        // A further prepare after the reward starts no new countdown: 60 more seconds bring no
        // second reward.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(List.of("complete", "reward:true:1"), events.list);
    }

    @Test
    public void closingEarlyIsSkipAndEmptyUrlFinishes() {
        Events events = new Events();
        DiyLockAdVideoActivity activity = start("http://localhost/v.mp4", events).get();
        // Closing before the countdown ends reports "skip" and then "close".
        activity.findViewById(R.id.tvClose).performClick();
        assertEquals(List.of("skip", "close"), events.list);

        Events none = new Events();
        // An empty videoUrl makes the activity show a toast and finish during setup. It still
        // reports "skip" and "close" to the listener installed for it.
        DiyLockAdVideoActivity empty = start("", none).get();
        assertTrue(empty.isFinishing());
        assertEquals("还没有视频资源", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("skip", "close"), none.list);
    }
}
