/* Stand-in for the game-center SDK: only the members this app calls; not the real library. */
package com.nearme.play.context;

/** Hears the outcome of a game-center call; every method has a default. */
public abstract class SdkCallback {
    public void onSuccess() {
    }

    public void onFailure(int code, String msg) {
    }
}
