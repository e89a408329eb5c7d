/*
 * Checks the context and reports any nonzero state to the listener. Only on zero does it submit a
 * request whose payload also carries the long value passed to the constructor.
 */
package com.vivo.push.d;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.y;

final class e implements Runnable {
    final IPushActionListener b_3;
    final Context a;
    final long c;
    final b d_3;

    e(b owner, Context context, IPushActionListener iPushActionListener, long extra) {
        this.d_3 = owner;
        this.a = context;
        this.b_3 = iPushActionListener;
        this.c = extra;
    }

    @Override
    public final void run() {
        int state = b.access$6600(this.a);
        // A nonzero state ends the run here, so the long value is never sent.
        if (state != 0) {
            this.b_3.onStateChanged(state);
            return;
        }
        boolean flag = b.access$7600(this.a);
        a payload = new a(new g(this.c, y.a(), flag));
        f callback = new f(this);
        com.vivo.push.restructure.request.b request = new com.vivo.push.restructure.request.b<>(payload, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(request);
    }
}
