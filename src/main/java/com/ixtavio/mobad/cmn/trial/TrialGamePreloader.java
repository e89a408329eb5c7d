/*
 * Checks the inputs, logs the game id and version, and passes the preload on to TrialGameService.
 */
package com.ixtavio.mobad.cmn.trial;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.nearme.play.api.AdTrialGameInfo;
import com.nearme.play.api.TrialGameService;
import com.nearme.play.context.SdkCallback;

/**
 * Asks the trial-game host to get a game ready before the user opens it.
 */
public final class TrialGamePreloader {

    private TrialGamePreloader() {
    }

    public static void preload(Context context, AdTrialGameInfo info, SdkCallback callback) {
        // A missing context or info fails through the callback with code 10418 and never reaches
        // the service; with no callback the method returns silently.
        if (context == null || info == null) {
            if (callback != null) {
                callback.onFailure(10418, "Trial game preload failed. params null");
            }
            return;
        }
        AdLog.info("TrialGamePreloader", "preload id=", info.gameId, "_", info.versionId);
        TrialGameService.preload(context, info, callback);
    }
}
