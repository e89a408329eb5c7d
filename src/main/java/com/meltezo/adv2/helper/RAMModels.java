/*
 * A process-wide key-value store in a concurrent map. Putting null removes the key, since the map
 * holds no null values, and getValue returns null for a missing key.
 */
package com.meltezo.adv2.helper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values shared in memory between parts of the ad SDK, by key.
 */
public class RAMModels {
    private static final RAMModels INSTANCE = new RAMModels();
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static RAMModels getInstance() {
        return INSTANCE;
    }

    public void putValue(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
