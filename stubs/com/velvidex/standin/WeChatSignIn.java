/*
 * Stand-in for WeChat sign-in (the WeChat app and its open SDK are not part of this build).
 * It answers a one-time sign-in code, as WeChat hands one back after the user agrees; the app
 * server exchanges the code (NetUrl.BIND_WECHAT).
 */
package com.velvidex.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class WeChatSignIn {
    public interface Callback {
        void onCode(String code);
    }

    private WeChatSignIn() {
    }

    public static void requestCode(Context context, String wxAppId, Callback callback) {
        // Answered at once, unlike WeChat, which asks the user first.
        String code = wxAppId + "-" + UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCode(code));
    }
}
