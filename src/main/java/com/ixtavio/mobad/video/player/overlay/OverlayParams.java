/*
 * Bundles the activity, host, position data, handler, config, player, web-show callback and an int
 * style into one object so they can travel together. Each getter returns the reference passed to
 * the constructor. Because every field is final, none of the references can be replaced after
 * construction, but the objects they point to may still change.
 */
package com.ixtavio.mobad.video.player.overlay;

import android.app.Activity;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.common.player.VideoPlayer;

public class OverlayParams {
    private final Activity activity;
    private final AdHost adHost;
    private final PosData posData;
    private final AdHandler adHandler;
    private final AdConfig2 adConfig;
    private final VideoPlayer videoPlayer;
    private final IWebShowCallback webShowCallback;
    /**
     * Stored as given. AppStayRewardPresenter.is4k returns true for 2160 or 2161.
     */
    private final int style;

    /**
     * No argument is checked, so a getter returns null whenever null was passed in here.
     */
    public OverlayParams(Activity activity,
                         AdHost adHost,
                         PosData posData,
                         AdHandler adHandler,
                         AdConfig2 adConfig,
                         VideoPlayer videoPlayer,
                         IWebShowCallback webShowCallback,
                         int style) {
        this.activity = activity;
        this.adHost = adHost;
        this.posData = posData;
        this.adHandler = adHandler;
        this.adConfig = adConfig;
        this.videoPlayer = videoPlayer;
        this.webShowCallback = webShowCallback;
        this.style = style;
    }

    public Activity getActivity() {
        return activity;
    }

    public AdHost getAdHost() {
        return adHost;
    }

    public PosData getPosData() {
        return posData;
    }

    public AdHandler getAdHandler() {
        return adHandler;
    }

    public AdConfig2 getAdConfig() {
        return adConfig;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public IWebShowCallback getWebShowCallback() {
        return webShowCallback;
    }

    public int getStyle() {
        return style;
    }
}
