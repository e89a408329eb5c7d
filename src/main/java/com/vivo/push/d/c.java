/*
 * Checks the context, then either reports a nonzero state to the listener or submits a request
 * whose callback holds a reference to this task.
 */
package com.vivo.push.d;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.y;

final class c implements Runnable {
    final IPushActionListener b_3;
    final Context a;
    final b c;

    c(b owner, Context context, IPushActionListener iPushActionListener) {
        this.c = owner;
        this.a = context;
        this.b_3 = iPushActionListener;
    }

    @Override
    public final void run() {
        int state = b.access$6600(this.a);
        // Zero is the only state that lets the request be built and submitted.
        if (state != 0) {
            this.b_3.onStateChanged(state);
            return;
        }
        boolean flag = b.access$7600(this.a);
        a payload = new a(new g(y.a(), flag));
        d callback = new d(this);
        com.vivo.push.restructure.request.b request = new com.vivo.push.restructure.request.b<>(payload, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(request);
    }
}
