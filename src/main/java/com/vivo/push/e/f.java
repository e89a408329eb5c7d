/*
 * Logs a delete, then passes the owner, the stored profile id and the callback to d.access$6600
 * with code 2, the only difference from the add task.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

final class f implements Runnable {
    final IPushRequestCallback b;
    final String a;
    final d c;

    f(d owner, String profileId, IPushRequestCallback callback) {
        this.c = owner;
        this.a = profileId;
        this.b = callback;
    }

    @Override
    public final void run() {
        w.e("delete profileId");
        d.access$6600(this.c, this.a, this.b, 2);
    }
}
