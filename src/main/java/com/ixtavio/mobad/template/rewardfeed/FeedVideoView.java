/*
 * Hosts the view of a supplied VideoPlayer, starts playback as soon as the player reports it is
 * ready, and forwards player errors to a template callback. A URL is loaded only through play, and
 * only the first non-empty URL is ever loaded. destroy stops the player and blocks any late
 * auto-start.
 */
package com.ixtavio.mobad.template.rewardfeed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavio.mobad.common.player.FeedAdListener;
import com.ixtavio.mobad.common.player.VideoPlayer;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;

import java.util.Map;

public class FeedVideoView extends BaseView2 {
    private VideoPlayer adController;
    private View adView;
    private TemplateCallbacks.Callback listener;
    private String loadedKey;
    private boolean destroyed = false;

    /**
     * Only the ready and error events act; the player's other events are ignored.
     */
    private FeedAdListener adListener = new FeedAdListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onPlayReady() {
            // A ready event arriving after destroy must not restart a released player.
            if (destroyed) {
                return;
            }
            adController.play();
        }

        @Override
        public void onBufferStart() {

        }

        @Override
        public void onBufferEnd() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onSeek() {

        }

        @Override
        public void onMute() {

        }

        @Override
        public void onUnmute() {

        }

        @Override
        public void onVideoError(Map<String, String> extra) {
            // Errors are tagged with the errFeedsVideo key, with an empty value, in the player's
            // own map before being handed on. With no listener set they are dropped.
            if (listener != null) {
                extra.put("errFeedsVideo", "");
                listener.onError(extra);
            }
        }
    };

    public static FeedVideoView create(Context context, VideoPlayer controller) {
        return new FeedVideoView(context, controller);
    }

    public FeedVideoView(Context context, VideoPlayer controller) {
        super(context);
        bindAd(controller);
    }

    private void bindAd(VideoPlayer controller) {
        adController = controller;
        // A null controller leaves the view empty, and adController is stored as null.
        if (controller != null) {
            controller.setListener(adListener);
            adView = adController.getView();
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(0, 0);
            addView(adView, videoParams);
        }
    }

    public void destroy() {
        // Set first so that an onPlayReady delivered during or after release is ignored.
        destroyed = true;
        if (adController != null) {
            adController.pause();
            adController.release();
        }
        removeAllViews();
    }

    public void setListener(TemplateCallbacks.Callback listener) {
        this.listener = listener;
    }

    public void play(String url, int sound) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // loadedKey makes loading one-shot: a second call does nothing, even with another URL. A
        // sound of 1 sets full volume and any other value mutes, so play(url, 0) loads url
        // silently.
        if (loadedKey == null) {
            adController.setUrl(url, false);
            adController.setVolume(sound == 1 ? 1.0f : 0.0f);
            loadedKey = url;
        }
    }
}
