/*
 * Stores the latest config text and parses it again on every baggage read. A malformed or missing
 * config makes both reads return null instead of throwing.
 */
package com.heytap.log.config;

import org.json.JSONObject;

/** The latest dynamic log config (JSON text); its "baggage" object holds the baggage infos. */
public class DynConfigManager {
    /**
     * Volatile, so a config pushed on one thread is seen by readers on other threads.
     */
    private volatile String nxLogConfig;

    public void update(String config) {
        nxLogConfig = config;
    }

    public String getNxLogConfig() {
        return nxLogConfig;
    }

    public String getBaggageInfos() {
        try {
            JSONObject baggage = new JSONObject(nxLogConfig).optJSONObject("baggage");
            return baggage != null ? baggage.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getBaggageInfos(String key) {
        try {
            JSONObject baggage = new JSONObject(nxLogConfig).optJSONObject("baggage");
            // A present key gives its value as a string: {"baggage":{"a":1}} gives "1" for "a". An
            // absent key gives null.
            return baggage != null && baggage.has(key) ? baggage.optString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
