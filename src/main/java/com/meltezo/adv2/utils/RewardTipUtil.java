/*
 * Shows a long toast with the reward tip through the SDK's application context. Only one toast is
 * kept, so each new show replaces the previous one.
 */
package com.meltezo.adv2.utils;

import android.app.Application;
import android.widget.Toast;

import com.meltezo.adbase.R;
import com.meltezo.adv2.AdSdkV2;

/**
 * The tip shown while a reward video plays.
 */
public class RewardTipUtil {
    private static final RewardTipUtil INSTANCE = new RewardTipUtil();
    /**
     * Static so the instance method cancel and the static show share the same toast.
     */
    private static Toast toast;

    public static RewardTipUtil getInstance() {
        return INSTANCE;
    }

    public static void show() {
        Application app = AdSdkV2.instance().getApplication();
        if (app == null) {
            // Without an application nothing is shown, and the current toast stays.
            return;
        }
        INSTANCE.cancel();
        toast = Toast.makeText(app, R.string.adv2_reward_tip, Toast.LENGTH_LONG);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
