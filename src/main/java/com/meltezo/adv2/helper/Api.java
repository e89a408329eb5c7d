/*
 * Joins a base URL and a path with exactly one slash between them.
 */
package com.meltezo.adv2.helper;

/**
 * Address of the ad server. The base URL is a setting (no host is built in): set it before the
 * first request, e.g. from the app's configuration or a test's local server.
 */
public final class Api {
    private static volatile String baseUrl = "http://localhost/";

    private Api() {
    }

    public static void setBaseUrl(String url) {
        // Example: "x/api" is stored as "x/api/". A null url throws.
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static String getAdUrl(String path) {
        // With base "x/", both "/ads" and "ads" give "x/ads".
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }
}
