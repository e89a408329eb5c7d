package com.vivo.push.d;

import com.vivo.push.restructure.request.IPushRequestCallback;

/** Hands the core's answer (state 0, or an error code) to the listener of the turn-on task. */
final class d implements IPushRequestCallback<Integer> {
    final c a;

    d(c task) {
        this.a = task;
    }

    @Override
    public void onSuccess(Integer state) {
        a.b_3.onStateChanged(state);
    }

    @Override
    public void onError(int code) {
        a.b_3.onStateChanged(code);
    }
}
