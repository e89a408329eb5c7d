/*
 * Singleton that forwards a data event to the SDK's inner OBus reporter under the category
 * ca_sdk_technology, using the value of dataType in the params as the event name.
 */
package com.ixtavio.cmn.event;

import android.content.Context;

import com.ixtavio.cmn.biz.monitor.report.InnerOBusReporter;

import java.util.HashMap;
import java.util.Map;

/** Sends a data event (its "dataType" names it) through the SDK's OBus channel. */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        // The params are copied into a new HashMap, so later changes by the caller do not reach
        // the tracked event. A missing dataType passes null as the name.
        InnerOBusReporter.getInstance(context).track("ca_sdk_technology", params.get("dataType"), new HashMap<String, Object>(params));
    }
}
