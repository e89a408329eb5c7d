/*
 * Stand-in for the OPPO push service (a push SDK and its service, not part of this build): it
 * registers an app by its key and secret and answers a registration id, made on the first
 * registration of this install and kept.
 */
package com.velvidex.standin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class OppoPushService {
    public interface Callback {
        void onRegister(int code, String regId);
    }

    /** Code answered with a registration id. */
    public static final int CODE_OK = 0;
    /** Code answered when the key or secret is blank. */
    public static final int CODE_BAD_KEY = -1;

    private OppoPushService() {
    }

    public static void register(Context context, String appKey, String appSecret, Callback callback) {
        int code = CODE_BAD_KEY;
        String regId = null;
        if (appKey != null && !appKey.trim().isEmpty() && appSecret != null && !appSecret.trim().isEmpty()) {
            SharedPreferences store = context.getApplicationContext().getSharedPreferences("oppo_push_service", Context.MODE_PRIVATE);
            regId = store.getString(appKey, null);
            if (regId == null) {
                // Made and kept on the device per app key in this stub, unlike OPPO push, whose
                // registration id comes from its push server.
                regId = "OPPO_" + UUID.randomUUID().toString().replace("-", "");
                store.edit().putString(appKey, regId).apply();
            }
            code = CODE_OK;
        }
        int answerCode = code;
        String answerId = regId;
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(answerCode, answerId));
    }
}
