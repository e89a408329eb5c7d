/*
 * Logs an add, then passes the owner, the stored profile id and the callback to d.access$6600 with
 * code 1.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

final class e implements Runnable {
    final IPushRequestCallback b;
    final String a;
    final d c;

    e(d owner, String profileId, IPushRequestCallback callback) {
        this.c = owner;
        this.a = profileId;
        this.b = callback;
    }

    @Override
    public final void run() {
        w.e("add profileId");
        d.access$6600(this.c, this.a, this.b, 1);
    }
}
