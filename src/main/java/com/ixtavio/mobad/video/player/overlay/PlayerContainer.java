/*
 * Maps each ActionHandler value to one presenter method, passing the root layout and the
 * interaction params where that method takes them.
 */
package com.ixtavio.mobad.video.player.overlay;

import android.widget.FrameLayout;

import com.ixtavio.mobad.cmn.func.helper.ActionHandler;
import com.ixtavio.mobad.core.presenter.BasePresenter;

/**
 * Hands the interactions of a player page to the ad's presenter.
 */
public class PlayerContainer {
    private final BasePresenter presenter;

    public PlayerContainer(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public void handleInteraction(FrameLayout root, int[] params, ActionHandler action) {
        // With no presenter, every action is dropped.
        if (presenter == null) {
            return;
        }
        // Switching on a null enum throws NullPointerException, so action must not be null.
        switch (action) {
            case LIGHT_INTERACTIVE:
                presenter.onLightInteractiveClick(root);
                break;
            case CLICK_BT:
                presenter.onButtonClick(root, params);
                break;
            case VIDEO:
                presenter.onVideoClick(root, params);
                break;
            case SHAKE:
                // Shake passes only the params, no view.
                presenter.onShake(params);
                break;
            // Every other ActionHandler value lands here as a non-button click.
            default:
                presenter.onNonButtonClick(root, params);
                break;
        }
    }
}
