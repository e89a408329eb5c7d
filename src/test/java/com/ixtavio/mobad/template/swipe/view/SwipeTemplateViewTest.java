/*
 * Tests that a swipe prompt reports a touch only after a move travels past a distance threshold,
 * once per gesture, and only for touches that start inside its circle. attach() builds the view,
 * records each report, starts its animation and finds the mask view that the touch() helper then
 * drives with raw MotionEvents. The recorded list is shared by all the steps of a test, so its
 * size counts the reports made so far.
 */
package com.ixtavio.mobad.template.swipe.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.mobad.template.cmn.MaskView;
import com.ixtavio.mobad.template.rewardvideo.RewardVideoTemplatesTest;
import com.ixtavio.mobad.template.swipe.TemplateAdData;
import com.ixtavio.mobad.template.swipe.data.ExtendedTemplateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeTemplateViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by onClickAt, not onSwipe, with Arrays.toString of the touch points, so each report
     * becomes one string such as "[100, 100, 140, 100]".
     */
    private final List<String> swipes = new ArrayList<>();
    /**
     * Set by attach(); touch() throws a NullPointerException if it is called before attach().
     */
    private MaskView mask;

    /**
     * Calls must stay in this order: the listener is set before any touch, the view is attached as
     * content so it gets a size, and the 500 ms of main-looper time after startAnimation lets the
     * posted animation work run before the mask is measured and touched.
     */
    private SwipeTemplateView attach() {
        SwipeTemplateView view = new SwipeTemplateView(activity, new TemplateAdData(0), false);
        view.setListener(new SwipeCallback() {
            @Override
            public void onClickAt(View v, int[] touchPoints) {
                swipes.add(Arrays.toString(touchPoints));
            }

            @Override
            public void onSwipe(int type, int[] touchPoints) {
            }

            @Override
            public void onSwipeTouch(View v, int[] touchPoints) {
            }

            @Override
            public void onClick(View v, int[] rawXY) {
            }

            @Override
            public void onSlide(int[] rawXY) {
            }
        });
        activity.setContentView(view.getView());
        view.startAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Relies on the layout shape: the root's first child is the content group and its second
        // child is the MaskView; changing the view hierarchy breaks this cast.
        ViewGroup content = (ViewGroup) ((ViewGroup) view.getView()).getChildAt(0);
        mask = (MaskView) content.getChildAt(1);
        return view;
    }

    /**
     * Both the down time and the event time are the current uptime, and the meta state is 0; every
     * event goes straight to the mask, bypassing the parent's touch dispatch.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void swipeInsideMaskFiresOncePerGesture() {
        SwipeTemplateView view = attach();
        assertTrue(view.isSupported());
        assertEquals(View.VISIBLE, view.getView().getVisibility());
        // c is half the mask width and is used for both x and y, so the first touch lands at the
        // centre only if the mask is square.
        int c = mask.getWidth() / 2;
        touch(MotionEvent.ACTION_DOWN, c, c);
        touch(MotionEvent.ACTION_MOVE, c + 40, c);
        touch(MotionEvent.ACTION_MOVE, c + 60, c);
        // The first move of 40 px already crosses the default threshold. The report holds the down
        // point, then the point where the threshold was crossed, so the second move to c + 60 adds
        // nothing.
        assertEquals(Arrays.asList("[" + c + ", " + c + ", " + (c + 40) + ", " + c + "]"), swipes);
        touch(MotionEvent.ACTION_UP, c + 60, c);
        // After ACTION_UP a new gesture may report again; a 40 px move upward counts as well, so
        // direction does not matter.
        touch(MotionEvent.ACTION_DOWN, c, c);
        touch(MotionEvent.ACTION_MOVE, c, c - 40);
        assertEquals(2, swipes.size());
    }

    @Test
    public void promptShowsByItselfOnceItsWindowShowsIt() {
        SwipeTemplateView view = new SwipeTemplateView(activity, new TemplateAdData(0), false);
        activity.setContentView(view.getView());
        // No listener and no startAnimation here: making the window visible is enough for the
        // prompt content to become VISIBLE after 500 ms.
        RewardVideoTemplatesTest.appVisible(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, ((ViewGroup) view.getView()).getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, view.getView().getVisibility());
    }

    @Test
    public void thresholdFromDataAndTouchesOutsideCircleIgnored() {
        SwipeTemplateView view = attach();
        ExtendedTemplateData data = new ExtendedTemplateData();
        // The threshold from bound data replaces the default. A move of 45 px stays under 50 and
        // reports nothing, while 55 px crosses it.
        data.swipeThreshold = 50;
        view.bindData(data);
        int c = mask.getWidth() / 2;
        touch(MotionEvent.ACTION_DOWN, c, c);
        touch(MotionEvent.ACTION_MOVE, c + 45, c);
        assertTrue(swipes.isEmpty());
        touch(MotionEvent.ACTION_MOVE, c + 55, c);
        assertEquals(1, swipes.size());
        // A gesture starting at (1, 1), a corner outside the circle, is ignored even after moving
        // 99 px.
        touch(MotionEvent.ACTION_DOWN, 1, 1);
        touch(MotionEvent.ACTION_MOVE, 1, 100);
        assertEquals(1, swipes.size());
    }
}
