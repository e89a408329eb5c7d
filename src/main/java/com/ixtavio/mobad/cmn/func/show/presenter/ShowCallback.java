/*
 * Tells the caller that showing failed, with a code, or that the ad closed.
 */
package com.ixtavio.mobad.cmn.func.show.presenter;

public interface ShowCallback {
    void onFailed(int code, String msg);

    void onClose();
}
