/*
 * Stand-in for the device's open-id service (a system service, not part of this build): it answers
 * the id of the asked kind, made on the first ask on this install and kept.
 */
package com.velvidex.standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OpenIdService {
    private OpenIdService() {
    }

    public static synchronized String getId(Context context, String kind) {
        SharedPreferences store = context.getApplicationContext().getSharedPreferences("open_id_service", Context.MODE_PRIVATE);
        String id = store.getString(kind, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString(kind, id).apply();
        }
        return id;
    }
}
