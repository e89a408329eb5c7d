/* Stand-in for the game-center SDK: only the members this app calls; not the real library. */
package com.nearme.play.api;

/** A trial game an ad lets the user play. */
public class AdTrialGameInfo {
    public final String gameId;
    public final long versionId;

    public AdTrialGameInfo(String gameId, long versionId) {
        this.gameId = gameId;
        this.versionId = versionId;
    }
}
