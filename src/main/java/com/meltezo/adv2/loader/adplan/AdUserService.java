/*
 * Static-only gate whose private constructor prevents instances. Its only condition is that
 * AdSdkV2 holds an application. The position id is used just in the log line.
 */
package com.meltezo.adv2.loader.adplan;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.helper.ALog;

/**
 * Gate before an ad load for a position.
 */
public final class AdUserService {
    private AdUserService() {
    }

    /**
     * Ads may be loaded and shown once the SDK has been initialised with the app.
     */
    public static boolean getIsExposureAndCheckReloadable(int requestPosId) {
        boolean ok = AdSdkV2.instance().getApplication() != null;
        if (!ok) {
            ALog.d("adSdk not initialised, posId=" + requestPosId);
        }
        return ok;
    }
}
