/*
 * Tests a controller that puts a page WebView into a PlayerView's root layout and ties page events
 * to the player state and the template callbacks. open() builds the config, subclasses
 * PlayerContainer to capture handleInteraction arguments, and shows player data with a URL. The
 * tests then drive page-finished, an interaction, the close icon and a script error, and check the
 * resulting player state and the callback counts.
 */
package com.ixtavio.mobad.video.player.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtavio.mobad.cmn.func.helper.ActionHandler;
import com.ixtavio.mobad.template.Recorder;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.video.player.web.view.PlayerView;
import com.ixtavio.mobad.video.player.web.view.PlayerViewData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightControllerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PlayerView<PlayerViewData> playerView = new PlayerView<>(activity);
    private final Recorder template = new Recorder();
    /**
     * Each entry is {root, action} from one handleInteraction call.
     */
    private final List<Object[]> actions = new ArrayList<>();
    private LightController controller;

    private WebView open() {
        AdConfig2 config = new AdConfig2();
        config.playerView = playerView;
        config.templateCallbacks = template.of(TemplateCallbacks.class);
        // The controller is built before playerView.show, and the tests expect its WebView to
        // already sit in the player's root layout and to have loaded the shown URL.
        controller = new LightController(activity, config, new PlayerContainer(null) {
            @Override
            public void handleInteraction(FrameLayout root, int[] params, ActionHandler action) {
                actions.add(new Object[]{root, action});
            }
        });
        PlayerViewData data = new PlayerViewData();
        data.url = "http://127.0.0.1/light.html";
        playerView.show(data);
        return (WebView) controller.getView();
    }

    @Test
    public void pageLoadsAndInteractionReachesPresenter() {
        WebView web = open();
        assertSame(playerView.getRootLayout(), web.getParent());
        assertEquals("http://127.0.0.1/light.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric does not fire WebViewClient callbacks itself, so page-finished is invoked by
        // hand to move the player to STATE_LOADED.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/light.html");
        assertEquals(PlayerView.STATE_LOADED, playerView.getState());
        // A reported interaction is forwarded once to the container with the player's root layout
        // and LIGHT_INTERACTIVE.
        playerView.reportInteractive(1, new int[]{1, 2});
        assertEquals(1, actions.size());
        assertSame(playerView.getRootLayout(), actions.get(0)[0]);
        assertSame(ActionHandler.LIGHT_INTERACTIVE, actions.get(0)[1]);
        // Skipping is refused until a skip checker is set; once the checker returns true, canSkip
        // follows it.
        assertFalse(playerView.canSkip());
        controller.setSkipChecker(() -> true);
        assertTrue(playerView.canSkip());
    }

    @Test
    public void closeIconClosesPlayerAndTellsTemplate() {
        open();
        ImageView close = null;
        // The close icon is taken to be an ImageView child of the root layout; the loop keeps the
        // last one found.
        for (int i = 0; i < playerView.getRootLayout().getChildCount(); i++) {
            if (playerView.getRootLayout().getChildAt(i) instanceof ImageView) {
                close = (ImageView) playerView.getRootLayout().getChildAt(i);
            }
        }
        close.performClick();
        assertEquals(PlayerView.STATE_CLOSED, playerView.getState());
        assertEquals(1, template.named("onClose").size());
    }

    @Test
    public void scriptErrorFailsPageAndTellsTemplate() {
        open();
        // A script error sets STATE_FAILED and sends exactly one onError to the template
        // callbacks.
        controller.onJsError(1, "boom");
        assertEquals(PlayerView.STATE_FAILED, playerView.getState());
        assertEquals(1, template.named("onError").size());
    }
}
