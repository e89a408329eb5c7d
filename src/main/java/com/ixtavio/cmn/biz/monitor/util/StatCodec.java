/*
 * Static helpers for monitor URLs and stored maps. buildUrl fills macro tokens from an event's
 * custom params or from device facts. getMixIn and addMixIn read and append a timestamp query
 * parameter. encode and decodeMap turn a string map into JSON text and back. None of them keeps
 * state, and the mix-in and map helpers return the input, "" or an empty map instead of throwing.
 */
package com.ixtavio.cmn.biz.monitor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.cmn.util.UserAgentTool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Monitor URL helpers: macro replacement, the mix-in query parameter, map coding (JSON text).
 */
public final class StatCodec {
    private StatCodec() {
    }

    /**
     * Replaces each {@link MacroKeys} token in the URL by the event's custom param of that name,
     * else by the device value it names (os, os version, model, language, country, screen size,
     * package, app version, user agent, time, brand), else by "". Values are URL-encoded.
     */
    public static String buildUrl(Context context, String url, MonitorEvent event) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        Map<String, String> custom = event != null ? event.getCustomParams() : null;
        String result = url;
        // Tokens are replaced in MACRO_KEYS order, and every occurrence of a token is replaced. A
        // token absent from the URL costs nothing. A non-null context is needed only when a token
        // has no custom value.
        for (String key : MacroKeys.MACRO_KEYS) {
            if (!result.contains(key)) {
                continue;
            }
            // A custom value wins even when it is empty; only a missing key falls back to the
            // device value.
            String value = custom != null ? custom.get(key) : null;
            if (value == null) {
                value = deviceValue(context, key);
            }
            // For example, "m=$m$" with no custom value and model "Pixel 7" becomes "m=Pixel%207".
            // A token that deviceValue does not know becomes "".
            result = result.replace(key, Uri.encode(value == null ? "" : value));
        }
        return result;
    }

    private static String deviceValue(Context context, String key) {
        // Display metrics are read on every call, so width and height follow the current
        // configuration.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        switch (key) {
            case "$os$":
                return "android";
            case "$ov$":
                return Build.VERSION.RELEASE;
            case "$m$":
                return Build.MODEL;
            case "$lan$":
                return Locale.getDefault().getLanguage();
            case "$c$":
                return Locale.getDefault().getCountry();
            case "$w$":
                return String.valueOf(dm.widthPixels);
            case "$h$":
                return String.valueOf(dm.heightPixels);
            case "$pkg$":
                return context.getPackageName();
            case "$av$":
                try {
                    // Any lookup failure, such as the package not being found, yields "".
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    return info.versionName;
                } catch (Exception e) {
                    return "";
                }
            case "$ua$":
                return UserAgentTool.getUserAgent();
            case "$t$":
                // Epoch milliseconds at the moment of replacement, so each build gets a fresh
                // value.
                return String.valueOf(System.currentTimeMillis());
            case "$bd$":
                return Build.BRAND;
            // Returning null here makes buildUrl replace the token with "".
            default:
                return null;
        }
    }

    /** The value of query parameter {@code key}, "" if absent. */
    public static String getMixIn(String url, String key) {
        try {
            // Any parse error, including a URL whose form has no query part to read, gives "".
            String value = Uri.parse(url).getQueryParameter(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** Adds query parameter {@code key} (the current time) unless the URL has it already. */
    public static String addMixIn(String url, String key) {
        // An existing non-empty value is kept, so a second call does not add the parameter again.
        if (url == null || url.isEmpty() || !getMixIn(url, key).isEmpty()) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, String.valueOf(System.currentTimeMillis())).build().toString();
    }

    /** The map as JSON text; "" for null or empty. */
    public static String encode(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        return new JSONObject(map).toString();
    }

    /** Inverse of {@link #encode}; empty map for empty or bad text. */
    public static Map<String, String> decodeMap(String text) {
        // Returns a new mutable HashMap on each call. Invalid JSON leaves it empty, because
        // parsing fails before any key is added.
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text, so numbers or nested objects come back in
                // their string form.
                map.put(key, json.optString(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
