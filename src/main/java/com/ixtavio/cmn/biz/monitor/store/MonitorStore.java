/*
 * Transport contract for monitor calls: execute sends a request under an id the caller chooses,
 * and close must later be called with that same id.
 */
package com.ixtavio.cmn.biz.monitor.store;

import android.content.Context;

import com.ixtavio.cmn.an.net.NetRequest;
import com.ixtavio.cmn.an.net.NetResponse;

/** Transport of the monitor HTTP calls. */
public interface MonitorStore {
    NetResponse execute(Context context, long requestId, NetRequest request);

    /** Releases the response of the request (its body stream). */
    void close(long requestId);
}
