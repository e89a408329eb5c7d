/*
 * Tests an interstitial video presenter in two ways. First, show() accepts a playable ad, hands a
 * callback to the injected player launcher, and forwards that callback's events to the listener
 * and the ShowCallback until destroy(). Second, show() refuses bad ads and reports one failure
 * code for each. The launcher lambda only stores the callback in playing, so the tests drive
 * playback by calling it directly. Every callback appends to the shared events list, and each test
 * asserts the whole ordered list at once.
 */
package com.ixtavio.mobad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.show.presenter.ShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IAdShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;
import com.ixtavio.mobad.core.data.model.entity.ext.OnVideoPlayExt;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoPresenterTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Null until the presenter calls the launcher; it stays null when every show() call is
     * refused.
     */
    private IAdShowCallback playing;

    private final AdHost host = new AdHost() {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public int getLaunchConfig() {
            return 0;
        }
    };

    private final ShowCallback showCallback = new ShowCallback() {
        @Override
        public void onFailed(int code, String msg) {
            events.add("failed:" + code);
        }

        @Override
        public void onClose() {
            events.add("close");
        }
    };

    private final InterstitialVideoPresenter.Listener listener = new InterstitialVideoPresenter.Listener() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public void onClick() {
            events.add("click");
        }
    };

    /**
     * The fourth argument is the player launcher: it starts nothing and only keeps the callback,
     * so playback happens only when a test invokes it.
     */
    private InterstitialVideoPresenter presenter() {
        return new InterstitialVideoPresenter(host, "pos1", null,
                (context, data, autoPlay, orientation, callback, extras, scene) -> playing = callback, listener);
    }

    /**
     * Builds ad data on position "pos1", the same position the presenter is made for, varying only
     * the specification id, the play mode and the expiry time in epoch milliseconds.
     */
    private static AdHelper.AdHelperData ad(int spec, int playMode, long expTime) {
        AdItemData item = new AdItemData();
        item.posId = "pos1";
        item.playMode = playMode;
        item.expTime = expTime;
        MaterialData material = new MaterialData();
        material.specificationId = spec;
        return new AdHelper.AdHelperData(item, material, new MaterialFileData("http://v/1.mp4", "md5"));
    }

    @Test
    public void validAdPlaysAndForwardsPlayerEvents() throws Exception {
        InterstitialVideoPresenter presenter = presenter();
        assertTrue(presenter.show(ad(60, 2, System.currentTimeMillis() + 60_000), 1, showCallback, "r1"));
        OnVideoPlayExt ext = new OnVideoPlayExt();
        playing.onProcessStart(ext);
        // Two close calls are made, one before and one after setEnd(true), yet the expected list
        // holds only one "close".
        playing.onProcessClose(ext);
        ext.setEnd(true);
        playing.onProcessClose(ext);
        presenter.destroy();
        // Arrives after destroy(), and no "complete" is expected, so events after destroy() are
        // not forwarded.
        playing.onProcessComplete(ext);
        assertEquals(List.of("start", "close"), events);
    }

    @Test
    public void invalidAdsFailWithTheFirstBrokenRule() {
        long future = System.currentTimeMillis() + 60_000;
        InterstitialVideoPresenter presenter = presenter();
        assertFalse(presenter.show(null, 1, showCallback, "r"));
        assertFalse(presenter.show(ad(61, 3, 0), 1, showCallback, "r"));
        assertFalse(presenter.show(ad(80, 3, 0), 1, showCallback, "r"));
        assertFalse(presenter.show(ad(81, 1, future), 1, showCallback, "r"));
        assertFalse(presenter.show(ad(62, 2, System.currentTimeMillis() - 1), 1, showCallback, "r"));
        // No player launch happened for any refused ad.
        assertNull(playing);
        // One failure entry per refused call, in call order, each with its own code.
        assertEquals(List.of("failed:10402", "failed:10409", "failed:10407", "failed:10408", "failed:10404"), events);
    }
}
