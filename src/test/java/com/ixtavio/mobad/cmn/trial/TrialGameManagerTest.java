/*
 * Checks TrialGameManager fetches and preloads against games registered in TrialGameService.
 * Results go through one callback into a shared list: game info on success, or the error code on
 * failure. The list therefore shows both outcome and order. The manager is a singleton shared
 * across tests, so each test uses its own game ids.
 */
package com.ixtavio.mobad.cmn.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixtavio.mobad.cmn.data.ResultData2;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.nearme.play.api.AdTrialGameInfo;
import com.nearme.play.api.TrialGameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrialGameManagerTest {

    private final List<Object> results = new ArrayList<>();

    private final TrialGameRequestLoader.TrialGameCallback callback = new TrialGameRequestLoader.TrialGameCallback() {
        @Override
        public void onSuccess(AdTrialGameInfo info) {
            results.add(info);
        }

        @Override
        public void onFailure(ResultData2 error) {
            results.add(error.code);
        }
    };

    /**
     * Builds a request from the application context, a game id and a version id.
     */
    private static TrialGameRequestLoader.TrialGameRequest request(String id, long vid) {
        Context context = RuntimeEnvironment.getApplication();
        return new TrialGameRequestLoader.TrialGameRequest.Builder()
                .setContext(context).setTrialGameId(id).setTrialGameVId(vid).build();
    }

    @Test
    public void secondFetchComesFromCache() {
        // Game g-cache, version 3, is made available before either fetch.
        TrialGameService.addGame(new AdTrialGameInfo("g-cache", 3));
        TrialGameManager manager = TrialGameManager.getInstance();
        manager.fetchTrialGameInfo(request("g-cache", 3), callback);
        manager.fetchTrialGameInfo(request("g-cache", 3), callback);
        assertEquals(2, results.size());
        // Both fetches deliver the identical object, which shows the second one is answered from
        // the manager's cache.
        assertSame(results.get(0), results.get(1));
        assertEquals("g-cache", ((AdTrialGameInfo) results.get(0)).gameId);
    }

    @Test
    public void hostPreloadsItsGamesAndRefusesOthers() {
        AdTrialGameInfo game = new AdTrialGameInfo("g-host", 7);
        TrialGameService.addGame(game);
        MaterialData material = new MaterialData();
        material.trialGameId = "g-host";
        material.trialGameVId = 7;
        // The preload takes the id and version from the material's trialGameId and trialGameVId.
        TrialGameManager.getInstance().preloadTrialGameInfo(RuntimeEnvironment.getApplication(), material);
        assertTrue(TrialGameService.isPreloaded("g-host", 7));
        TrialGameManager.getInstance().fetchTrialGameInfo(request("g-host", 7), callback);
        TrialGameManager.getInstance().fetchTrialGameInfo(request("g-stranger", 7), callback);
        // The preloaded game is returned. The stranger id fails with
        // TrialGameService.CODE_UNKNOWN_GAME, and its failure arrives after the success.
        assertEquals(List.of(game, TrialGameService.CODE_UNKNOWN_GAME), results);
    }

    @Test
    public void badRequestsFailWith10418() {
        TrialGameManager.getInstance().fetchTrialGameInfo(null, callback);
        TrialGameManager.getInstance().fetchTrialGameInfo(request("", 3), callback);
        // A null request and an empty game id both fail with 10418.
        assertEquals(List.of(10418, 10418), results);
    }
}
