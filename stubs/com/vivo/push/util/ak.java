/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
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
