/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.restructure.request;

import com.vivo.push.util.i;
import com.vivo.push.util.w;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Sends requests to the push core: this client's core runs in the app, so a request is answered by
 * its payload ({@link c}) on a worker thread, and the call returns once the callback has the answer;
 * an answer later than the request's time limit is an error {@link #CODE_TIMEOUT}.
 */
public final class d {
    public static final int CODE_TIMEOUT = 1002;
    public static final int CODE_BAD_REQUEST = 1003;
    private static final d INSTANCE = new d();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> void a(b<T> request) {
        if (!(request.payload instanceof c)) {
            request.callback.onError(CODE_BAD_REQUEST);
            return;
        }
        Future<T> answer = i.a().submit(() -> ((c<T>) request.payload).a());
        try {
            T result = answer.get(request.timeoutMs, TimeUnit.MILLISECONDS);
            request.callback.onSuccess(result);
        } catch (TimeoutException e) {
            answer.cancel(true);
            request.callback.onError(CODE_TIMEOUT);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            w.a("RequestDispatcher", String.valueOf(cause));
            request.callback.onError(cause instanceof c.PushRequestException ? ((c.PushRequestException) cause).code : CODE_BAD_REQUEST);
        } catch (InterruptedException e) {
            request.callback.onError(CODE_TIMEOUT);
        }
    }
}
