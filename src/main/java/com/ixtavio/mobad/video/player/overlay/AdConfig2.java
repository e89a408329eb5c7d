/*
 * Mutable holder pairing a PlayerView typed on PlayerViewData with TemplateCallbacks. Both fields
 * are public and start null.
 */
package com.ixtavio.mobad.video.player.overlay;

import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.video.player.web.view.PlayerView;
import com.ixtavio.mobad.video.player.web.view.PlayerViewData;

/**
 * The player page and the template that an overlay works with.
 */
public class AdConfig2 {
    public PlayerView<PlayerViewData> playerView;
    public TemplateCallbacks templateCallbacks;
}
