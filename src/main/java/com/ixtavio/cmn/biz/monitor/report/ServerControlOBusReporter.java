/*
 * Keeps a single reporter for server-controlled results, created on the first getInstance call
 * under a class lock. The volatile field makes the finished instance visible to other threads, and
 * only the first caller's context reaches the constructor.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.content.Context;

/** OBus channel of the server-controlled monitor results (no OBus credentials are in this project). */
public final class ServerControlOBusReporter extends OBusReporter {
    private static volatile ServerControlOBusReporter instance;

    private ServerControlOBusReporter(Context context) {
        super(context, 0L, "", "");
    }

    public static ServerControlOBusReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerControlOBusReporter.class) {
                if (instance == null) {
                    instance = new ServerControlOBusReporter(context);
                }
            }
        }
        return instance;
    }
}
