/*
 * execute takes a caller-chosen request id, and shutDown later uses that same id.
 */
package com.ixtavio.cmn.an.net;

import android.content.Context;

/** Runs requests of one type; {@link #shutDown(long)} releases what a request still holds. */
public interface NetExecutor {
    NetResponse execute(Context context, long requestId, NetRequest request);

    void shutDown(long requestId);
}
