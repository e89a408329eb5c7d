package com.vivo.push.d;

import com.vivo.push.restructure.request.IPushRequestCallback;

/** Hands the core's answer (state 0, or an error code) to the listener of the turn-on task. */
final class f implements IPushRequestCallback<Integer> {
    final e a;

    f(e task) {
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
