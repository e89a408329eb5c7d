/*
 * Exercises the animated template views made by TemplateViewFactory and SplashTemplateView on a
 * Robolectric activity. Time runs only when idle() advances the main looper clock, so enter
 * animations and posted work complete only inside those calls. Touches are dispatched straight to
 * views as single MotionEvents. Clicks are collected by the Clicks subclass or by Recorder
 * proxies. The tests check which view type each animation type maps to, when views become visible,
 * and which listener method each tap or swipe reaches.
 */
package com.ixtavio.mobad.template.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavio.mobad.template.Recorder;
import com.ixtavio.mobad.template.TestPlayer;
import com.ixtavio.mobad.template.TouchTarget;
import com.ixtavio.mobad.template.data.ImageData;
import com.ixtavio.mobad.template.swipe.TemplateAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationTemplatesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle(long ms) {
        // Runs every task and animation frame due within the next ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the final 0 is the meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Counts onClickAt calls, ignoring the view and the coordinates.
     */
    private static class Clicks extends BaseTemplateView {
        int count;

        @Override
        public void onClickAt(View view, int[] touchCoords) {
            count++;
        }
    }

    @Test
    public void breathViewEntersThenClicksReachListener() {
        TemplateView view = TemplateViewFactory.createBreathView(activity, AnimationType.BREATH, 0);
        assertTrue(view instanceof BreathTemplateView);
        activity.setContentView(view.getView());
        // Stays invisible until startEnter(); the 2000 ms idle lets the enter animation finish.
        assertEquals(View.INVISIBLE, view.getView().getVisibility());
        view.startEnter();
        idle(2000);
        assertEquals(View.VISIBLE, view.getView().getVisibility());
        Clicks clicks = new Clicks();
        view.setClickListener(clicks);
        view.setButtonText("go", 0, 0, null);
        // The button is the first child of the root's first child.
        TextView button = (TextView) ((ViewGroup) ((ViewGroup) view.getView()).getChildAt(0)).getChildAt(0);
        assertEquals("go", button.getText().toString());
        button.performClick();
        assertEquals(1, clicks.count);
    }

    @Test
    public void noneNeverAnimatesAndSlideUpCountsUpwardSwipe() {
        TemplateView breathNone = TemplateViewFactory.createBreathView(activity, AnimationType.NONE, 0);
        breathNone.startEnter();
        // With NONE the view is visible right after startEnter(), without any idle.
        assertEquals(View.VISIBLE, breathNone.getView().getVisibility());
        TemplateView none = TemplateViewFactory.createSplashView(activity, AnimationType.NONE, 0);
        assertTrue(none instanceof SplashTemplateView2);
        none.startEnter();
        none.startPulse();
        idle(2000);
        assertEquals(View.VISIBLE, none.getView().getVisibility());

        // Not attached to the activity; touches go to the view directly.
        TemplateView up = TemplateViewFactory.createSplashView(activity, AnimationType.SLIDE_UP, 1);
        assertTrue(up instanceof SlideUpSplashView);
        Clicks clicks = new Clicks();
        up.setClickListener(clicks);
        touch(up.getView(), MotionEvent.ACTION_DOWN, 10, 200);
        // A 10 px upward move does not count as a click, while the 100 px move below does.
        touch(up.getView(), MotionEvent.ACTION_UP, 10, 190);
        assertEquals(0, clicks.count);
        touch(up.getView(), MotionEvent.ACTION_DOWN, 10, 200);
        touch(up.getView(), MotionEvent.ACTION_UP, 10, 100);
        assertEquals(1, clicks.count);
    }

    @Test
    public void splashTemplateShowsUpSlideAndReportsItsTap() {
        SplashTemplateView splash = SplashTemplateView.create(activity, 1, new TestPlayer.Loader(0));
        Recorder listener = new Recorder();
        // The Recorder proxy logs onInteractClick with its arguments; index 2 of the entry is the
        // second argument.
        splash.setListener(listener.of(BaseTemplateView2.Listener.class));
        ImageData data = new ImageData();
        data.interaction = TemplateAdData.UP_SLIDE;
        data.tipText = "ad tip";
        splash.render(data, null);
        activity.setContentView(splash.getView());
        // A zero-length idle runs only the work that is already due.
        idle(0);
        // The background view sits in the root's third child and has a drawable once rendered with
        // a loader answering status 0.
        View background = ((ViewGroup) splash.rootView.getChildAt(2)).getChildAt(0);
        assertTrue(background.isShown() && background.getBackground() != null);
        View upSlide = splash.contentView.getView();
        assertEquals(View.VISIBLE, upSlide.getVisibility());
        View content = ((ViewGroup) upSlide).getChildAt(0);
        assertEquals("ad tip", ((TextView) ((ViewGroup) content).getChildAt(1)).getText().toString());
        touch(content, MotionEvent.ACTION_DOWN, 30, 40);
        touch(content, MotionEvent.ACTION_UP, 30, 40);
        Object[] click = listener.last("onInteractClick");
        // Down and up both at (30, 40) give [30, 40, 30, 40].
        assertEquals("[30, 40, 30, 40]", Arrays.toString((int[]) click[2]));
    }

    @Test
    public void splashTemplateWithoutSlideShowsTipPill() {
        SplashTemplateView splash = SplashTemplateView.create(activity, 1, null);
        Recorder listener = new Recorder();
        splash.setListener(listener.of(BaseTemplateView2.Listener.class));
        ImageData data = new ImageData();
        data.tipText = "tip";
        splash.render(data, null);
        PillTextView pill = null;
        // Keeps the last PillTextView among the root's direct children; the test expects one to
        // exist.
        for (int i = 0; i < splash.rootView.getChildCount(); i++) {
            if (splash.rootView.getChildAt(i) instanceof PillTextView) {
                pill = (PillTextView) splash.rootView.getChildAt(i);
            }
        }
        pill.getContainer().performClick();
        assertEquals(1, listener.named("onInteractClick").size());
    }

    @Test
    public void countdownShowsSecondsAndBinderForwardsClicks() {
        CountdownView countdown = new CountdownView(activity);
        countdown.setCountdown(5);
        assertEquals("5", countdown.getText().toString());
        Recorder listener = new Recorder();
        // The listener receives the clicked view as its first argument.
        countdown.setClickListener(listener.of(TouchTarget.Listener.class));
        countdown.performClick();
        assertEquals(countdown, listener.last("onClick")[1]);

        View a = new View(activity), b = new View(activity);
        List<View> views = Arrays.asList(a, b);
        // Only asView and setCountdown need bodies; the binder takes the list of views to wire.
        ClickListenerBinder binder = new ClickListenerBinder(views) {
            @Override
            public View asView() {
                return a;
            }

            @Override
            public void setCountdown(int countdown) {
            }
        };
        binder.setClickListener(listener.of(TouchTarget.Listener.class));
        b.performClick();
        // Clicking b, not the asView() result a, still reports b, so every listed view gets the
        // listener.
        assertEquals(b, listener.last("onClick")[1]);
    }
}
