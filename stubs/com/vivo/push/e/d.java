/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.i;

import java.util.Set;
import java.util.TreeSet;

/** Profile ids of this client: add (1), delete (2), delete all (3); the answer is the id count. */
public final class d {
    public static final int CODE_EMPTY_ID = 8101;
    public static final int CODE_UNKNOWN_ID = 8102;
    private static final d INSTANCE = new d();
    private final Set<String> ids = new TreeSet<>();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    public void a(String profileId, IPushRequestCallback<Integer> callback) {
        i.a().execute(new e(this, profileId, callback));
    }

    public void b(String profileId, IPushRequestCallback<Integer> callback) {
        i.a().execute(new f(this, profileId, callback));
    }

    public void a(IPushRequestCallback<Integer> callback) {
        i.a().execute(new g(this, callback));
    }

    @SuppressWarnings("unchecked")
    static void access$6600(d owner, String profileId, IPushRequestCallback callback, int op) {
        int code = 0;
        int count;
        synchronized (owner.ids) {
            if (op == 3) {
                owner.ids.clear();
            } else if (profileId == null || profileId.isEmpty()) {
                code = CODE_EMPTY_ID;
            } else if (op == 1) {
                owner.ids.add(profileId);
            } else if (!owner.ids.remove(profileId)) {
                code = CODE_UNKNOWN_ID;
            }
            count = owner.ids.size();
        }
        if (code != 0) {
            callback.onError(code);
        } else {
            callback.onSuccess(count);
        }
    }
}
