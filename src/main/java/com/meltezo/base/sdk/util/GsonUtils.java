/*
 * Shares one Gson instance with default settings among all callers; toJson and toJSONString are
 * identical and both serialize through it.
 */
package com.meltezo.base.sdk.util;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static String toJSONString(Object o) {
        return GSON.toJson(o);
    }
}
