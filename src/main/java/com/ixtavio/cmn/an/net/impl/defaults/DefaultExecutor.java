/*
 * Runs each request synchronously through an HttpUrlSyncTask. The task is kept under its request
 * id until shutDown removes and closes it, so the caller can read the response before it is
 * released.
 */
package com.ixtavio.cmn.an.net.impl.defaults;

import android.content.Context;

import com.ixtavio.cmn.an.net.NetExecutor;
import com.ixtavio.cmn.an.net.NetRequest;
import com.ixtavio.cmn.an.net.NetResponse;
import com.ixtavio.cmn.an.net.http.HttpTask;
import com.ixtavio.cmn.an.net.http.HttpUrlSyncTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Runs a request synchronously over HttpURLConnection; the task stays open until shutDown. */
public class DefaultExecutor implements NetExecutor {
    private final Map<Long, HttpTask> tasks = new ConcurrentHashMap<>();

    @Override
    public NetResponse execute(Context context, long requestId, NetRequest request) {
        HttpTask task = new HttpUrlSyncTask(context, request);
        // Reusing a request id closes the task already held under that id, so at most one task per
        // id stays open.
        HttpTask old = tasks.put(requestId, task);
        if (old != null) {
            old.close();
        }
        // Runs on the calling thread, and the task stays in the map after it returns.
        return task.execute();
    }

    @Override
    public void shutDown(long requestId) {
        HttpTask task = tasks.remove(requestId);
        if (task != null) {
            task.close();
        }
    }
}
