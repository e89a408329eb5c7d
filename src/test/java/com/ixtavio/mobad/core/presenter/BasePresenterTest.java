/*
 * Checks two parts of the presenter layer. BasePresenter's template callbacks are turned into
 * ActionHandler values through handleAction. TouchClickListener reports press and release
 * coordinates when a click follows a touch. The anonymous presenter records every handler it
 * receives and ignores its other callbacks.
 */
package com.ixtavio.mobad.core.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ixtavio.mobad.cmn.func.helper.ActionHandler;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.template.action.event.ClickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private final List<ActionHandler> actions = new ArrayList<>();

    /**
     * handleAction returns the result of ArrayList.add, which is always true, so every action
     * counts as handled.
     */
    private final BasePresenter presenter = new BasePresenter() {
        @Override
        protected boolean handleAction(View view, int[] coords, ActionHandler handler) {
            return actions.add(handler);
        }

        @Override
        public void onClick(int type, int[] pos) {
        }

        @Override
        public void onClick(ClickEvent event) {
        }

        @Override
        public void onMockEventIntercepted(View view, int clickMockEvent, boolean disAllowClick) {
        }

        @Override
        public void onError(Map<String, String> extra) {
        }

        @Override
        public void onEvent(com.ixtavio.mobad.template.TemplateCallbacks.EventType type, Map<String, String> extra) {
        }
    };

    @Test
    public void templateCallbacksBecomeActions() {
        // Interaction types 0, 1 and 5 map to FORWARD, TILT and NON_CLICK_BT.
        presenter.onInteraction(0, null);
        presenter.onInteraction(1, null);
        presenter.onInteraction(5, null);
        presenter.onShake(null);
        presenter.onButtonClick(null, null);
        presenter.onFloatLayerShake(null);
        // The recorded actions follow the order of the calls above, one per call.
        assertEquals(List.of(ActionHandler.FORWARD, ActionHandler.TILT, ActionHandler.NON_CLICK_BT,
                ActionHandler.SHAKE, ActionHandler.CLICK_BT, ActionHandler.FLOAT_LAYER_SHAKE), actions);
    }

    @Test
    public void touchClickListenerReportsPressAndReleasePoints() {
        View view = new View(RuntimeEnvironment.getApplication());
        List<int[]> clicks = new ArrayList<>();
        TouchClickListener.setTouchClickListener(view, new TouchClickListener() {
            @Override
            public void onClickAt(View v, int[] coords) {
                // The array is cloned so the stored entry keeps its values whatever happens to the
                // passed array later.
                clicks.add(coords.clone());
            }
        });
        long t = SystemClock.uptimeMillis();
        // The press is at (10,20) and the release at (30,40), 50 ms later. The click that follows
        // reports the press coordinates first, then the release coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 30, 40, 0));
        view.performClick();
        // Only the last entry is checked, because how many clicks the touch and performClick
        // record is not asserted.
        assertArrayEquals(new int[]{10, 20, 30, 40}, clicks.get(clicks.size() - 1));
    }
}
