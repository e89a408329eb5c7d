/*
 * Gives static access to one private preferences file of the application stored in AdSdkV2.
 */
package com.meltezo.adbase.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltezo.adv2.AdSdkV2;

/**
 * The ad SDK's SharedPreferences, in the app given to AdSdkV2.init.
 */
public final class Pref {
    private static final String NAME = "ad_sdk_pref";

    private Pref() {
    }

    private static SharedPreferences sp() {
        // The file is looked up on every call, so AdSdkV2.init must have run first; otherwise
        // getApplication returns null and this throws.
        return AdSdkV2.instance().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static SharedPreferences.Editor edit() {
        return sp().edit();
    }
}
