/*
 * Tests GiftView's timed animation and its clicks. After start() it calls the EndListener once
 * when the animation ends, and its gift image reports clicks through the callback. Calling
 * destroy() during the animation keeps the end listener from ever firing.
 */
package com.ixtavio.mobad.template.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.mobad.template.Recorder;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.widget.callback.EndListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GiftViewTest {

    @Test
    public void giftAnimatesToEndAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftView gift = GiftView.newInstance(activity);
        Recorder callback = new Recorder();
        Recorder end = new Recorder();
        gift.setListener(callback.of(TemplateCallbacks.Callback.class), end.of(EndListener.class));
        activity.setContentView(gift);
        gift.start();
        // 15.5 seconds of virtual looper time cover the whole animation, and exactly one end call
        // results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15500));
        assertEquals(1, end.calls.size());

        // The gift image is the last BaseImageView under the view's second child.
        ViewGroup container = (ViewGroup) gift.getChildAt(1);
        BaseImageView giftImage = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof BaseImageView) {
                giftImage = (BaseImageView) v;
            }
        }
        giftImage.performClick();
        // onClick receives 11 as its first argument, and one onMockEventIntercepted call
        // accompanies it.
        assertEquals(11, callback.last("onClick")[1]);
        assertEquals(1, callback.named("onMockEventIntercepted").size());
    }

    @Test
    public void destroyStopsSetStartedBeforeLayout() {
        // Frames run only as the clock advances, so destroy() lands mid-animation.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftView gift = GiftView.newInstance(activity);
        Recorder end = new Recorder();
        // A null callback is accepted when only the end listener matters.
        gift.setListener(null, end.of(EndListener.class));
        activity.setContentView(gift);
        gift.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Lands after 1 s of frames; the following 15.5 s match the span that let the whole
        // animation end in the first test.
        gift.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15500));
        assertEquals(0, end.calls.size());
    }
}
