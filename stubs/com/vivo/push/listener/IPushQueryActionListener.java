/*
 * Stand-in for the vivo push SDK (a push service, not part of this build): only the members this
 * app calls.
 */
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
