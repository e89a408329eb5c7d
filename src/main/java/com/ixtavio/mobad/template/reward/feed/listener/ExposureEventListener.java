/*
 * Receives exposure reports carrying string key/value data.
 */
package com.ixtavio.mobad.template.reward.feed.listener;

import java.util.HashMap;
import java.util.Map;

public interface ExposureEventListener {
    void onExpose(ExposeInfo info);

    class ExposeInfo {
        public final Map<String, String> data = new HashMap<>();

        public void put(String key, String value) {
            data.put(key, value);
        }

        /**
         * An int value is stored as its decimal string, and putting a key again overwrites its
         * earlier value.
         */
        public void put(String key, int value) {
            data.put(key, String.valueOf(value));
        }
    }
}
