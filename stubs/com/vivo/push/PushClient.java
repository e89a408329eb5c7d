/*
 * Stand-in for the vivo push SDK (a push service, not part of this build): only the members this
 * app calls.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.listener.IPushQueryActionListener;

import java.util.UUID;

/**
 * The push client of this device. Push can be turned on once initialize has been called with the
 * privacy statement agreed; the registration id is made when push is first turned on and kept.
 */
public class PushClient {
    /** State answered when push was turned on. */
    public static final int STATE_OK = 0;
    /** State answered when initialize was not called, or the privacy statement not agreed. */
    public static final int STATE_NOT_INITIALIZED = 101;
    /** Error answered by getRegId when push was never turned on. */
    public static final int ERROR_NO_REG_ID = 102;

    private static PushClient instance;

    private final Context context;
    private final SharedPreferences store;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PushConfig config;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
        store = this.context.getSharedPreferences("vivo_push_client", Context.MODE_PRIVATE);
        n.a().a(this.context);
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize(PushConfig pushConfig) {
        config = pushConfig;
    }

    public boolean isSupport() {
        // Always true in this stub, unlike the vivo SDK, which answers whether this device
        // supports vivo push.
        return true;
    }

    /** The client state the push switch checks: STATE_OK, or STATE_NOT_INITIALIZED. */
    public int getClientState() {
        return isPrivacyAgreed() ? STATE_OK : STATE_NOT_INITIALIZED;
    }

    public boolean isPrivacyAgreed() {
        return config != null && config.isAgreePrivacyStatement();
    }

    /** Runs the push switch (com.vivo.push.d.b); the state reaches the listener on the main thread. */
    public void turnOnPush(IPushActionListener listener) {
        com.vivo.push.d.b.a().a(context, state -> {
            if (state == STATE_OK && store.getString("regId", null) == null) {
                // The id is made on the device in this stub, while the vivo SDK gets it from
                // vivo's push server.
                store.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            main.post(() -> listener.onStateChanged(state));
        });
    }

    public void getRegId(IPushQueryActionListener listener) {
        String regId = store.getString("regId", null);
        main.post(() -> {
            if (regId != null) {
                listener.onSuccess(regId);
            } else {
                listener.onFail(ERROR_NO_REG_ID);
            }
        });
    }
}
