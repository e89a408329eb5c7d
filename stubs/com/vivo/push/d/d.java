/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.d;

import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.request.IPushRequestCallback;

/** Hands the core's answer (state 0, or an error code) to the listener of the turn-on task. */
class d implements IPushRequestCallback<Integer> {
    final IPushActionListener a;

    d(c task) {
        this(task.b_3);
    }

    d(IPushActionListener listener) {
        this.a = listener;
    }

    @Override
    public void onSuccess(Integer state) {
        a.onStateChanged(state);
    }

    @Override
    public void onError(int code) {
        a.onStateChanged(code);
    }
}
