/*
 * Reads and writes long, string and boolean values in one private SharedPreferences file for the
 * monitor. The file is named from the package name and passed through
 * ProcessNameUtils.prefixWithProcessName. Every public method catches any Throwable and logs it.
 * Getters then return the caller's default, and setters drop the write.
 */
package com.ixtavio.cmn.biz.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.process.ProcessNameUtils;

public class PreferenceUtils {

    public static long getLong(Context context,String key,long defVal){
        try {
            return getPreferences(context).getLong(key,defVal);
        }catch (Throwable e){
            AdLog.warn("PreferenceUtils","getLong",e);
        }
        return defVal;
    }

    /**
     * A null context throws here, and the public callers catch that and turn it into the default
     * value or a dropped write.
     */
    private static SharedPreferences getPreferences(Context context) {
        // The name is the package name plus ".opos_monitor", passed through
        // ProcessNameUtils.prefixWithProcessName.
        return context.getSharedPreferences(ProcessNameUtils.prefixWithProcessName(context, context.getPackageName() + ".opos_monitor"),
                Context.MODE_PRIVATE);
    }

    public static String getString(Context context,String key,String defVal){
        try {
            return getPreferences(context).getString(key,defVal);
        }catch (Throwable e){
            AdLog.warn("PreferenceUtils","getString",e);
        }
        return defVal;
    }

    public static boolean getBoolean(Context context, String key, boolean defVal) {
        try {
            return getPreferences(context).getBoolean(key,defVal);
        }catch (Throwable e){
            AdLog.warn("PreferenceUtils","getBoolean",e);
        }
        return defVal;
    }

    /**
     * apply returns before the disk write finishes, so the caller does not wait on storage, and a
     * read right afterwards comes from the in-memory copy.
     */
    public static void putLong(Context context,String key,long v){
        try {
             getPreferences(context).edit().putLong(key,v).apply();
        }catch (Throwable e){
            AdLog.warn("PreferenceUtils","putLong",e);
        }
    }

    public static void putString(Context context, String key, String v) {
        try {
            getPreferences(context).edit().putString(key,v).apply();
        }catch (Throwable e){
            AdLog.warn("PreferenceUtils","putString",e);
        }
    }

    public static void putBoolean(Context context, String key, boolean v) {
        try {
            getPreferences(context).edit().putBoolean(key,v).apply();
        }catch (Throwable e){
            AdLog.warn("PreferenceUtils","putBoolean",e);
        }
    }

}
