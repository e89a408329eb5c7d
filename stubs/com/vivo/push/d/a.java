/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.d;

import com.vivo.push.PushClient;
import com.vivo.push.restructure.request.c;

/** Turn-on payload: the core turns push on (state 0) only with the privacy statement agreed. */
final class a implements c<Integer> {
    final g a;

    a(g body) {
        this.a = body;
    }

    @Override
    public Integer a() throws PushRequestException {
        if (!a.c) {
            throw new PushRequestException(PushClient.STATE_NOT_INITIALIZED);
        }
        return PushClient.STATE_OK;
    }
}
