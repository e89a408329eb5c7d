/*
 * Tests the reward video feed templates, with TestPlayer standing in for the video player and a
 * Recorder proxy for TemplateCallbacks.Callback. show() builds a feed item with a video URL, a
 * 2000 ms reward time and two products, binds it before or after the view is attached, and brings
 * the activity to the visible state. The tests read progress positions, which step by 1000, from
 * recorded PROGRESS events. They check video setup, the single REWARD event and the up-slide view
 * at the end, the freeze while idle and the resume after a product click, and the bar template's
 * layout.
 */
package com.ixtavio.mobad.template.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.mobad.cmn.func.helper.ActionHandler;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.template.Recorder;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.TestPlayer;
import com.ixtavio.mobad.template.action.event.ClickEvent;
import com.ixtavio.mobad.template.cmn.MaskView;
import com.ixtavio.mobad.template.data.ExtraInfo;
import com.ixtavio.mobad.template.data.FeedDataWrapper;
import com.ixtavio.mobad.template.data.FeedItemData;
import com.ixtavio.mobad.template.model.ProductInfo;
import com.ixtavio.mobad.template.rewardfeed.RewardFeedUpSlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTemplatesTest {
    /**
     * Only created here; show() moves it to started, resumed and visible after the content view is
     * set.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
    private final Activity activity = controller.get();
    /**
     * Shared with the template, so tests can read what the template told the player.
     */
    private final TestPlayer player = new TestPlayer(activity);
    private final Recorder callback = new Recorder();

    private RewardVideoFeedsTemplate show(long durationMs) {
        return show(durationMs, false);
    }

    private RewardVideoFeedsTemplate show(long durationMs, boolean attachFirst) {
        // Loader status 0 answers every product image with a bitmap.
        RewardVideoFeedsTemplate t = RewardVideoFeedsTemplate.create(activity, 7, player, new TestPlayer.Loader(0));
        t.setCallback(callback.of(TemplateCallbacks.Callback.class));
        FeedItemData item = new FeedItemData();
        item.durationMs = durationMs;
        item.rewardTimeMs = 2000;
        item.playMode = 1;
        item.extraInfo = new ExtraInfo();
        item.extraInfo.value = "http://127.0.0.1/v.mp4";
        for (int i = 0; i < 2; i++) {
            ProductInfo p = new ProductInfo();
            p.productId = "p" + i;
            p.title = "t" + i;
            p.price = 1990;
            p.imageType = 2;
            p.singleImage = new ExtraInfo();
            p.singleImage.url = "http://127.0.0.1/" + i + ".png";
            item.products.add(p);
        }
        // When attachFirst is set, the data is bound only after the attached view has idled 100
        // ms, so the template is shown before it has data.
        if (!attachFirst) {
            t.bindData(new FeedDataWrapper(item));
        }
        activity.setContentView(t.getView());
        controller.start().resume().visible();
        appVisible(activity);
        if (attachFirst) {
            idle(100);
            t.bindData(new FeedDataWrapper(item));
        }
        idle(100);
        return t;
    }

    /** Robolectric leaves the window's app visibility off; the exposure probe needs it on. */
    public static void appVisible(Activity activity) {
        try {
            // getViewRootImpl and dispatchAppVisibility are hidden framework methods, so they are
            // reached by reflection; any failure becomes an AssertionError and fails the test.
            Object root = View.class.getMethod("getViewRootImpl").invoke(activity.getWindow().getDecorView());
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Joins the "position" values of PROGRESS events in order, for example "0 1000 2000 3000".
     */
    private String progress() {
        StringBuilder sb = new StringBuilder();
        for (Object[] c : callback.named("onEvent")) {
            if (c[1] == TemplateCallbacks.EventType.PROGRESS) {
                sb.append(((Map<?, ?>) c[2]).get("position")).append(' ');
            }
        }
        return sb.toString().trim();
    }

    private int lastProgress() {
        String p = progress();
        // Parses the token after the last space; with no PROGRESS event the string is empty and
        // parseInt throws NumberFormatException.
        return Integer.parseInt(p.substring(p.lastIndexOf(' ') + 1));
    }

    /**
     * Depth-first search that checks the view itself first and returns the first match, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void playsVideoTicksProgressAndRewardsAtDuration() {
        RewardVideoFeedsTemplate t = show(3000);
        assertEquals("http://127.0.0.1/v.mp4", player.url);
        assertEquals(1f, player.volume, 0f);
        // onPlayReady triggers exactly one play() and the first progress event, 0.
        player.listener.onPlayReady();
        assertEquals(1, player.plays);
        assertEquals("0", progress());
        idle(5000);
        // Progress stops at 3000 for a 3000 ms duration, and the up-slide view is shown at the
        // end.
        assertEquals("0 1000 2000 3000", progress());
        assertEquals(View.VISIBLE, find(t.getView(), RewardFeedUpSlideView.class).getVisibility());
        assertEquals(1, callback.named("onEvent").stream().filter(c -> c[1] == TemplateCallbacks.EventType.REWARD).count());
        t.destroy();
        assertTrue(player.released);
    }

    @Test
    public void durationBetweenWholeSecondsStillRewards() {
        show(3500);
        idle(6000);
        // A 3500 ms duration ends on a 4000 tick and the reward still fires once; progress
        // advances here without onPlayReady being called.
        assertEquals("0 1000 2000 3000 4000", progress());
        assertEquals(1, callback.named("onEvent").stream().filter(c -> c[1] == TemplateCallbacks.EventType.REWARD).count());
    }

    @Test
    public void templateAttachedBeforeItIsBoundStartsOnBind() {
        show(3000, true);
        idle(5000);
        assertEquals("0 1000 2000 3000", progress());
    }

    @Test
    public void idleFreezesProgressUntilAFeedItemIsClicked() {
        show(20000);
        idle(10000);
        // After more than 10 s of looper time, progress has stopped at 7000 and stays there until
        // the click below.
        assertEquals(7000, lastProgress());
        // The first MaskView inside the RecyclerView is the call to action of product p0.
        MaskView cta = find(find(activity.getWindow().getDecorView(), RecyclerView.class), MaskView.class);
        cta.performClick();
        Object[] click = callback.last("onClick");
        assertSame(ActionHandler.CLICK_BT, ((ClickEvent) click[1]).type);
        assertEquals("p0", ((ClickEvent) click[1]).data.get("productId"));
        // Two more seconds after the click move progress past 7000.
        idle(2000);
        assertTrue(lastProgress() > 7000);
    }

    @Test
    public void barTemplateBuildsProgressBarAndSetsUpPlayer() {
        // These arguments enable the progress bar with a maximum of 15.
        RewardVideoFeedsBarTemplate bar = new RewardVideoFeedsBarTemplate(activity, null, player, true, 15);
        ProgressBarView progress = find(bar, ProgressBarView.class);
        assertNotNull(progress);
        assertEquals(15, progress.getMax());
        assertEquals(1, player.mode);
        // The close button's width in pixels under Robolectric's default density.
        assertEquals(82, bar.closeButton.getLayoutParams().width);
        Recorder clicks = new Recorder();
        // setClickListener returns the bar itself; the listener logs each view it is given.
        assertSame(bar, bar.setClickListener(new TouchClickListener() {
            @Override
            public void onClickAt(View view, int[] touchCoords) {
                clicks.calls.add(new Object[]{view});
            }
        }));
        bar.performClick();
        assertEquals(1, clicks.calls.size());
        // With false and no maximum there is no progress bar; a fresh TestPlayer leaves the shared
        // one untouched.
        assertNull(find(new RewardVideoFeedsBarTemplate(activity, null, new TestPlayer(activity), false), ProgressBarView.class));
    }
}
