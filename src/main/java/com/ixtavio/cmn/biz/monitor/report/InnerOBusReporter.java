/*
 * Lazily creates one process-wide reporter using double-checked locking on a volatile field. The
 * context of the first caller is the one kept, and contexts passed later are ignored.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.content.Context;

/** OBus channel of the SDK's own monitor telemetry (no OBus credentials are in this project). */
public final class InnerOBusReporter extends OBusReporter {
    private static volatile InnerOBusReporter instance;

    private InnerOBusReporter(Context context) {
        super(context, 0L, "", "");
    }

    public static InnerOBusReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (InnerOBusReporter.class) {
                if (instance == null) {
                    instance = new InnerOBusReporter(context);
                }
            }
        }
        return instance;
    }
}
