/*
 * Hooks a lazily built WebView onto an ad player view as a light-interaction overlay. The
 * constructor runs bind, which adds a close button to the player's root layout and registers this
 * controller as the player's progress, state, interaction and skip listener. The player hands in
 * callbacks through setProgressListener and setStateListener, and progress events and WebView load
 * results are forwarded to them, each dropped while its callback is null. Interaction reports go
 * to the container, while close and error go to the config's template callbacks. loadUrl,
 * evaluateJs, addJavascriptInterface, getView and release all act on the one cached WebView.
 */
package com.ixtavio.mobad.video.player.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.cmn.func.helper.ActionHandler;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.video.player.web.WebViewFactory;
import com.ixtavio.mobad.video.player.web.view.PlayerView;
import com.ixtavio.mobad.video.player.web.view.PlayerViewData;

/**
 * 轻交互控制
 */
public class LightController implements PlayerView.InteractionListener
        , PlayerView.SkipChecker
        , PlayerView.ProgressListener
        , PlayerView.StateListener {

    private final Context context;
    private final AdConfig2 adConfig;
    private final PlayerContainer container;
    /**
     * Set by the player through setProgressListener; until then progress, play progress, position
     * and JS error events are dropped.
     */
    private PlayerView.ProgressListener.ProgressCallback progressListener;
    /**
     * Receives WebView load outcomes; any outcome that arrives before this is set is lost.
     */
    private PlayerView.StateListener.StateCallback stateListener;
    /**
     * Answers canSkip; while null, skipping is refused.
     */
    private PlayerView.SkipChecker skipChecker;

    private WebView webView;

    public LightController(Context context, AdConfig2 adConfig, PlayerContainer container) {
        this.adConfig = adConfig;
        this.container = container;
        this.context = context;

        // Runs last so that context and adConfig, which bind and addCloseButton read, are already
        // assigned.
        bind();
    }

    private void addCloseButton(final PlayerView<PlayerViewData> playerView) {
        if (playerView != null) {
            FrameLayout root = playerView.getRootLayout();
            if (root != null) {
                // 添加关闭按钮
                int buttonSize = DensityUtil.dip2px(context, 20.0F);
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.opos_mob_drawable_light_close);
                // Makes a 20dp square button pinned to the top right, 49dp below the top edge and
                // 16dp in from the right.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.topMargin = DensityUtil.dip2px(context, 49.0F);
                layoutParams.rightMargin = DensityUtil.dip2px(context, 16.0F);
                root.addView(imageView, layoutParams);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the player before notifying the template callbacks; onClose below
                        // only notifies and does not close the player.
                        playerView.close();

                        if (adConfig != null) {
                            TemplateCallbacks templateCallbacks = adConfig.templateCallbacks;
                            if (templateCallbacks != null) {
                                templateCallbacks.onClose();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Registers this object in all four listener roles. Without a config or player view the
     * controller stays unbound and never gets player events.
     */
    private void bind() {
        if (adConfig != null) {
            PlayerView<PlayerViewData> playerView = adConfig.playerView;
            if (playerView != null) {

                addCloseButton(playerView);

                playerView.addProgressListener(this);
                playerView.addStateListener(this);
                playerView.addInteractionListener(this);
                playerView.addSkipChecker(this);
            }
        }
    }

    private WebView getWebView() {
        if (webView != null) {
            return webView;
        }
        // Created on first use and cached, so every later WebView call hits this instance; both
        // failure and error map to notifyLoadFailed, so the state callback only ever hears loaded
        // or failed.
        webView = WebViewFactory.create(context, null, null, new WebViewFactory.WebViewCallback() {

            @Override
            public void onLoadSuccess() {
                if (stateListener != null) {
                    stateListener.notifyLoaded();
                }
            }

            @Override
            public void onLoadFailure() {
                if (stateListener != null) {
                    stateListener.notifyLoadFailed();
                }
            }

            @Override
            public void onLoadError() {
                if (stateListener != null) {
                    stateListener.notifyLoadFailed();
                }
            }

        });
        return webView;
    }

    @Override
    public void onStart() {

    }

    /**
     * The code and message are not passed on; the progress callback only learns that an error
     * happened.
     */
    public void onJsError(int code, String message) {
        if (progressListener != null) {
            progressListener.notifyError();
        }
    }

    @Override
    public void reportInteractive(int business, int[] interactionParam) {
        if (container != null && adConfig != null) {
            PlayerView<PlayerViewData> playerView = adConfig.playerView;
            if (playerView != null) {
                // Passes the player's root layout and the raw interaction parameters to the
                // container, tagged as a light interaction.
                container.handleInteraction(playerView.getRootLayout(), interactionParam, ActionHandler.LIGHT_INTERACTIVE);
            }
        }
    }

    /**
     * One of three progress channels, together with onPlayProgress and onPositionUpdate, each
     * mapped to its own notify method on the same callback.
     */
    public void onProgress(long duration, long position) {
        if (progressListener != null) {
            progressListener.notifyProgress(duration, position);
        }
    }

    public void setSkipChecker(final PlayerView.SkipChecker skipChecker) {
        this.skipChecker = skipChecker;
    }

    @Override
    public void setProgressListener(final PlayerView.ProgressListener.ProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void setStateListener(final PlayerView.StateListener.StateCallback stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void addJavascriptInterface(Object bridge, String name) {
        // Failures here are logged rather than thrown, unlike loadUrl and evaluateJs.
        try {
            getWebView().addJavascriptInterface(bridge, name);
        } catch (Throwable e) {
            AdLog.error("TTLightController", "addJavascriptInterface", e);
        }
    }

    @Override
    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    @Override
    public void onStop() {

    }

    public void onPlayProgress(long duration, long position) {
        if (progressListener != null) {
            progressListener.notifyPlayProgress(duration, position);
        }
    }

    @Override
    public void evaluateJs(String js) {
        // No result callback is given, so any value the script returns is discarded.
        getWebView().evaluateJavascript(js, null);
    }

    public void onPositionUpdate(long duration, long position) {
        if (progressListener != null) {
            progressListener.notifyPositionUpdate(duration, position);
        }
    }

    @Override
    public boolean canSkip() {
        // Delegates to the checker from setSkipChecker and returns false when none is set, so
        // skipping is blocked by default.
        return skipChecker != null && skipChecker.canSkip();
    }

    @Override
    public void onClose() {
        if (adConfig != null) {
            TemplateCallbacks templateCallbacks = adConfig.templateCallbacks;
            if (templateCallbacks != null) {
                templateCallbacks.onClose();
            }
        }
    }

    @Override
    public void onError() {
        if (adConfig != null) {
            TemplateCallbacks templateCallbacks = adConfig.templateCallbacks;
            if (templateCallbacks != null) {
                templateCallbacks.onError();
            }
        }
    }

    @Override
    public View getView() {
        return getWebView();
    }

    @Override
    public void release() {
        // Goes through getWebView like the other WebView calls, so it destroys the cached
        // instance.
        getWebView().destroy();
    }
}
