/*
 * Tests that a tip bar, bound to an ImageData, adds one container to the base view with the title
 * and a hidden third child. It also checks that load statuses from the image loader reach the
 * status listener. bind() wires a TestPlayer.Loader that reports a fixed status, records listener
 * calls in a Recorder, and drains the main looper so that posted work has run before the asserts.
 */
package com.ixtavio.mobad.template.tipbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtavio.mobad.template.Recorder;
import com.ixtavio.mobad.template.TestPlayer;
import com.ixtavio.mobad.template.data.ExtraInfo;
import com.ixtavio.mobad.template.data.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicMixTipBarTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The status given to the loader is what the loader reports for the icon load. Running the
     * main looper before returning makes any posted notifyStatus calls visible to the caller.
     */
    private GraphicMixTipBar bind(int status, Recorder statuses, FrameLayout base) {
        GraphicMixTipBar bar = new GraphicMixTipBar(ctx, base, new TestPlayer.Loader(status));
        bar.setListener(statuses.of(TipBarBase.StatusListener.class));
        ImageData data = new ImageData();
        data.title = "title";
        data.tipText = "tip";
        data.icon = new ExtraInfo();
        data.icon.url = "http://127.0.0.1/i.png";
        bar.bindData(data);
        shadowOf(Looper.getMainLooper()).idle();
        return bar;
    }

    @Test
    public void bindShowsTextsAndIconInBaseView() {
        FrameLayout base = new FrameLayout(ctx);
        Recorder statuses = new Recorder();
        bind(0, statuses, base);
        assertEquals(1, base.getChildCount());
        android.view.ViewGroup container = (android.view.ViewGroup) base.getChildAt(0);
        // Child 1 of the container is the title TextView and child 2 is hidden; the tip text is
        // not asserted.
        assertEquals("title", ((TextView) container.getChildAt(1)).getText().toString());
        assertEquals(android.view.View.GONE, container.getChildAt(2).getVisibility());
        // Loader status 0 leads to no listener calls at all.
        assertEquals(0, statuses.calls.size());
    }

    @Test
    public void loadStatusesReachListener() {
        Recorder statuses = new Recorder();
        bind(1, statuses, new FrameLayout(ctx));
        // notifyStatus passes the loader's status through as its second argument: status 1 arrives
        // as 1 and status 3 as 3.
        assertEquals(1, statuses.last("notifyStatus")[1]);
        Recorder failed = new Recorder();
        bind(3, failed, new FrameLayout(ctx));
        assertEquals(3, failed.last("notifyStatus")[1]);
    }
}
