/* Stand-in for the game-center host's trial-game service: only the members this app calls; not the real library. */
package com.nearme.play.api;

import android.content.Context;

import com.nearme.play.context.SdkCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The host's trial games: it answers for the games it was given and refuses any other. */
public final class TrialGameService {
    public static final int CODE_UNKNOWN_GAME = 404;

    private static final Map<String, AdTrialGameInfo> GAMES = new ConcurrentHashMap<>();
    private static final Set<String> PRELOADED = ConcurrentHashMap.newKeySet();

    private TrialGameService() {
    }

    public interface InfoCallback {
        void onSuccess(AdTrialGameInfo info);

        void onFailure(int code, String msg);
    }

    /** The host gets a game it can serve. */
    public static void addGame(AdTrialGameInfo info) {
        GAMES.put(key(info.gameId, info.versionId), info);
    }

    public static void getGameInfo(Context context, String gameId, long versionId, InfoCallback callback) {
        AdTrialGameInfo info = GAMES.get(key(gameId, versionId));
        if (info == null) {
            callback.onFailure(CODE_UNKNOWN_GAME, "unknown trial game " + key(gameId, versionId));
        } else {
            callback.onSuccess(info);
        }
    }

    /** A null callback hears nothing. */
    public static void preload(Context context, AdTrialGameInfo info, SdkCallback callback) {
        String key = key(info.gameId, info.versionId);
        boolean known = GAMES.containsKey(key);
        if (known) {
            PRELOADED.add(key);
        }
        if (callback != null && known) {
            callback.onSuccess();
        } else if (callback != null) {
            callback.onFailure(CODE_UNKNOWN_GAME, "unknown trial game " + key);
        }
    }

    public static boolean isPreloaded(String gameId, long versionId) {
        return PRELOADED.contains(key(gameId, versionId));
    }

    private static String key(String gameId, long versionId) {
        return gameId + "_" + versionId;
    }
}
