/*
 * Tests a countdown presenter that counts a target number of seconds on the main looper. idle()
 * advances the looper clock, and the tests check the remaining seconds, the elapsed-time value and
 * the finished flag after start, pause, stop, reset and duration updates. They also check that the
 * shop-dialog showing state is tracked only in E_COMMERCE_DIALOG mode.
 */
package com.ixtavio.mobad.video.player.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtavio.mobad.template.TemplateCallbacks.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStayRewardPresenterTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void countsDownTargetSecondsThenFinishes() {
        AppStayRewardPresenter p = new AppStayRewardPresenter(AppStayRewardPresenter.Mode.JUMP_AND_STAY, 3);
        p.start();
        // With a target of 3, two seconds leave 1 remaining, and elapsedSinceLast reads 2000 ms.
        idle(2000);
        assertEquals(1, p.getRemaining());
        assertEquals(2000, p.elapsedSinceLast());
        // Three more seconds take it past zero: it finishes with 0 remaining, and elapsedSinceLast
        // reads 1000 rather than 3000 once finished.
        idle(3000);
        assertTrue(p.isFinished());
        assertEquals(0, p.getRemaining());
        assertEquals(1000, p.elapsedSinceLast());
        // stop() restores remaining to the target of 3 and clears the finished flag.
        p.stop();
        assertEquals(3, p.getRemaining());
        assertFalse(p.isFinished());
    }

    @Test
    public void pauseHoldsCountAndDurationUpdatesRestart() {
        AppStayRewardPresenter p = new AppStayRewardPresenter(AppStayRewardPresenter.Mode.JUMP_AND_STAY, 5);
        p.start();
        idle(2000);
        // After 2 of 5 seconds, pausing freezes remaining at 3 through the next 5 seconds of
        // looper time.
        p.pause();
        idle(5000);
        assertEquals(3, p.getRemaining());
        // A zero duration is rejected and returns false; 10 is accepted and also becomes the
        // remaining count.
        assertFalse(p.updateDuration(0));
        assertTrue(p.updateDuration(10));
        assertEquals(10, p.getRemaining());
        // reset() counts from the updated duration of 10, not the original 5.
        p.reset();
        assertEquals(10, p.getRemaining());
    }

    @Test
    public void dialogStateKeptOnlyInCommerceMode() {
        AppStayRewardPresenter shop = new AppStayRewardPresenter(AppStayRewardPresenter.Mode.E_COMMERCE_DIALOG, 5);
        shop.onStatusChange(Status.E_COMMERCE_DIALOG_SHOW, null);
        assertTrue(shop.isCommerceDialogShowing());
        shop.onStatusChange(Status.E_COMMERCE_DIALOG_CLOSE, null);
        assertFalse(shop.isCommerceDialogShowing());
        AppStayRewardPresenter jump = new AppStayRewardPresenter(AppStayRewardPresenter.Mode.JUMP_AND_STAY, 5);
        // In JUMP_AND_STAY mode the dialog-show status is ignored, and the reward message includes
        // the target seconds, here 5.
        jump.onStatusChange(Status.E_COMMERCE_DIALOG_SHOW, null);
        assertFalse(jump.isCommerceDialogShowing());
        assertTrue(jump.buildRewardMessage(null).toString().contains("5"));
    }
}
