package com.ixtavio.mobad.video.player;

import android.content.Context;

import com.ixtavio.mobad.core.data.model.callback.IAdShowCallback;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;

import java.util.Map;

/**
 * Plays a video ad and reports its show events.
 */
public interface VideoPresenter {
    /**
     * @param autoPlay    play without waiting for the user
     * @param orientation screen orientation of the player
     * @param extras      extra show parameters, may be null
     * @param scene       show scene of the caller
     */
    void play(Context context, AdHelper.AdHelperData data, boolean autoPlay, int orientation,
              IAdShowCallback callback, Map<String, String> extras, int scene);
}
