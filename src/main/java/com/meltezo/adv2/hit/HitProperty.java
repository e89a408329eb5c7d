/*
 * A builder for one named event. put chains on the same instance and keeps insertion order, and
 * send only writes the event and its properties to the debug log under the tag hit.
 */
package com.meltezo.adv2.hit;

import com.meltezo.adv2.helper.ALog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: properties are put, then send() reports it to the log.
 */
public class HitProperty {
    private final String event;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    private HitProperty(String event) {
        this.event = event;
    }

    public static HitProperty hit(String event) {
        return new HitProperty(event);
    }

    public HitProperty put(String key, Object value) {
        // A repeated key keeps its first position but takes the new value.
        properties.put(key, value);
        return this;
    }

    public void send() {
        ALog.d("hit", event + " " + properties);
    }
}
