/*
 * Polls the tracked events of TrackApi instance 0 until one matches a data type and a key/value
 * pair. Each round drains the main looper first, so reports that were posted asynchronously get
 * recorded. Tests call it right after an action that reports.
 */
package com.ixtavio.mobad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oplus.nearx.track.TrackApi;

import java.util.Map;

/** Waits for an event the SDK's own reporter (OBus app 0) tracks. */
public final class TrackedEvents {
    private TrackedEvents() {
    }

    /** The first event of {@code dataType} whose {@code key} is {@code value}, or null after 2 s. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> await(String dataType, String key, String value) throws InterruptedException {
        // The loop runs 100 rounds with a 20 ms sleep each, which bounds the wait at about 2 s.
        for (int i = 0; i < 100; i++) {
            // Idling the main looper runs any queued reporting tasks before the events are
            // scanned.
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] event : TrackApi.getInstance(0L).getTrackedEvents()) {
                // Each event is an array: index 1 holds the data type and index 2 holds the data
                // map.
                Map<String, Object> data = (Map<String, Object>) event[2];
                if (dataType.equals(event[1]) && value.equals(data.get(key))) {
                    return data;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
