/*
 * Passes monitor calls straight to NetTool. close shuts down the NetTool request with the same id,
 * so execute and close must be paired by requestId.
 */
package com.ixtavio.cmn.biz.monitor.manager.request;

import android.content.Context;

import com.ixtavio.cmn.an.net.NetRequest;
import com.ixtavio.cmn.an.net.NetResponse;
import com.ixtavio.cmn.an.net.NetTool;
import com.ixtavio.cmn.biz.monitor.store.MonitorStore;

/** Sends through {@link NetTool}. */
public class DefaultMonitorStore implements MonitorStore {
    @Override
    public NetResponse execute(Context context, long requestId, NetRequest request) {
        return NetTool.execute(context, requestId, request);
    }

    @Override
    public void close(long requestId) {
        NetTool.shutDown(requestId);
    }
}
