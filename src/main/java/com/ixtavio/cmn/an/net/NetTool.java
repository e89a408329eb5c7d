/*
 * Routes one-shot network requests to one of four executors, chosen by the request's type. The
 * executor set is built lazily on the first execute and shared by all callers. A caller takes an
 * id from nextRequestId, passes it to execute, and may pass the same id to shutDown, which
 * forwards it to all four executors because it does not track which one ran the request.
 * Exceptions thrown inside an executor become a response with code -10000 instead of propagating.
 */
package com.ixtavio.cmn.an.net;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.net.impl.defaults.DefaultExecutor;
import com.ixtavio.cmn.an.net.impl.typeone.TypeOneExecutor;
import com.ixtavio.cmn.an.net.impl.typethree.TypeThreeExecutor;
import com.ixtavio.cmn.an.net.impl.typetwo.TypeTwoExecutor;

import java.util.concurrent.atomic.AtomicLong;

public final class NetTool {

    /**
     * Volatile so that the double-checked init hands a fully built client to other threads.
     */
    private static volatile NetClient client;

    private static final byte[] lock = new byte[0];

    private static AtomicLong requestId = new AtomicLong(0L);

    /**
     * 获取下一个网络请求id
     */
    public static long nextRequestId() {
        // Ids start at 0 and each call returns a distinct value, even across threads, so shutDown
        // can single out one request.
        return requestId.getAndIncrement();
    }

    /**
     * 用于执行一次性网络请求
     */
    public static NetResponse execute(Context context, long requestId, NetRequest netRequest) {
        // Runs before the null checks, so the client is built even when the call then returns null
        // for a null context or request.
        init();
        NetResponse netResponse = null;
        if (context != null && netRequest != null) {
            try {
                // Types 0 to 3 pick their own executors; any other value, such as 7, falls back to
                // the default executor, as type 0 does.
                if (netRequest.type == 0) {
                    netResponse = client.defaultExecutor.execute(context.getApplicationContext(), requestId, netRequest);
                } else if (netRequest.type == 1) {
                    netResponse = client.typeOneExecutor.execute(context.getApplicationContext(), requestId, netRequest);
                } else if (netRequest.type == 2) {
                    netResponse = client.typeTwoExecutor.execute(context.getApplicationContext(), requestId, netRequest);
                } else if (netRequest.type == 3) {
                    netResponse = client.typeThreeExecutor.execute(context.getApplicationContext(), requestId, netRequest);
                } else {
                    netResponse = client.defaultExecutor.execute(context.getApplicationContext(), requestId, netRequest);
                }
            } catch (Exception e) {
                AdLog.d(NetTool.class.getSimpleName(), "execute", e);
                // -10000 marks a local failure and is kept apart from real HTTP status codes.
                netResponse = new NetResponse.Builder().setCode(-10000).setMessage(e.getMessage()).setException(e)
                        .build();
            }
        }
        return netResponse;
    }

    /**
     * 停止一次网络请求
     */
    public static void shutDown(long requestId) {
        try {
            // The id goes to the four executors in this order; if one throws, the executors after
            // it are skipped and the exception is only logged.
            client.defaultExecutor.shutDown(requestId);
            client.typeOneExecutor.shutDown(requestId);
            client.typeTwoExecutor.shutDown(requestId);
            client.typeThreeExecutor.shutDown(requestId);
        } catch (Exception e) {
            AdLog.d(NetTool.class.getSimpleName(), "shutDown", e);
        }
    }

    /**
     * 初始化
     */
    private static void init() {
        if (client == null) {
            synchronized (lock) {
                if (client == null) {
                    client = new NetClient.Builder().setDefaultExecutor(new DefaultExecutor())
                            .setTypeOneExecutor(new TypeOneExecutor())
                            .setTypeTwoExecutor(new TypeTwoExecutor())
                            .setTypeThreeExecutor(new TypeThreeExecutor())
                            .build();
                }

            }
        }
    }

}
