/*
 * Tests a report dialog in which submitting needs non-empty text, while tapping a preset reason
 * reports at once. Each successful report closes the dialog, shows a toast and calls the success
 * callback once, and a one-element array counts those calls. The main looper is drained after each
 * submit so that the toast text is available.
 */
package com.meltezo.adbase.innerdiylock.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.meltezo.adbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdReportManagerTest {

    @Test
    public void submitNeedsTextAndAnyChoiceReportsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array is used because the lambda can only capture an effectively final
        // variable and must still change the count.
        int[] success = {0};
        AdReportManager.showReportDialog(activity, () -> success[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Submitting with empty text shows a toast, keeps the dialog open and does not call the
        // callback.
        dialog.findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, success[0]);

        ((EditText) dialog.findViewById(R.id.etContent)).setText("too loud");
        // Once text is entered, submit shows a different toast, dismisses the dialog and calls the
        // callback exactly once.
        dialog.findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(1, success[0]);

        AdReportManager.showReportDialog(activity, () -> success[0]++);
        Dialog second = ShadowDialog.getLatestDialog();
        // A reason option needs no text: one tap closes this new dialog and reports, taking the
        // count to 2.
        second.findViewById(R.id.tvReason3).performClick();
        assertFalse(second.isShowing());
        assertEquals(2, success[0]);
    }
}
