package com.vivo.push.util;

import android.content.Context;

public final class ak {
    private ak() {
    }

    /** Package of the client app. */
    public static String c(Context context) {
        return context.getPackageName();
    }
}
