/*
 * Stores load statistics in insertion order, with each method locking the instance. Ints are
 * stored as decimal text, and a repeated key keeps its first position but takes the new value.
 */
package com.ixtavio.mobad.loader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects load statistics as key/value text, in the order they were recorded.
 */
public class StatsCollector {
    private final Map<String, String> data = new LinkedHashMap<>();

    public synchronized void putInt(String key, int value) {
        data.put(key, String.valueOf(value));
    }

    public synchronized void putString(String key, String value) {
        data.put(key, value);
    }

    public synchronized Map<String, String> getData() {
        // Returns a copy, so callers can read or change it without racing later puts.
        return new LinkedHashMap<>(data);
    }
}
