/*
 * Logs a delete-all, then calls d.access$6600 with an empty profile id and code 3. No id is stored
 * in this task.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

final class g implements Runnable {
    final IPushRequestCallback a;
    final d b;

    g(d owner, IPushRequestCallback callback) {
        this.b = owner;
        this.a = callback;
    }

    @Override
    public final void run() {
        w.e("delete all profileIds");
        d.access$6600(this.b, "", this.a, 3);
    }
}
