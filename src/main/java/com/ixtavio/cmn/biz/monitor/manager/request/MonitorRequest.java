/*
 * Performs one monitor hit. execute follows redirect hops itself, sending each hop through the
 * MonitorStore under a fresh request id and closing it right afterwards, then reports the outcome
 * once through ResultCallback. On failure it builds a ReportEntity through ReportManager and fills
 * in the code, the message, the last HTTP code and, after any redirect, the URL reached. execute
 * blocks the calling thread.
 */
package com.ixtavio.cmn.biz.monitor.manager.request;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.net.NetRequest;
import com.ixtavio.cmn.an.net.NetResponse;
import com.ixtavio.cmn.an.net.NetTool;
import com.ixtavio.cmn.biz.monitor.cache.MonitorEntity;
import com.ixtavio.cmn.biz.monitor.report.ReportManager;
import com.ixtavio.cmn.biz.monitor.report.ReportEntity;
import com.ixtavio.cmn.biz.monitor.store.MonitorStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Sends one monitor URL (GET, the entity's headers) on the calling thread, following up to
 * {@code maxRedirectTime} redirects, and calls back exactly once: onSuccess for a 2xx answer with
 * its body, else onFail with code 3 (HTTP error, httpCode set), 4 (no connection or answer),
 * 5 (too many redirects) or 1 (any other error).
 */
public class MonitorRequest {
    private static final String TAG = "MonitorRequest";

    public interface ResultCallback {
        void onSuccess(int httpCode, byte[] responseData);

        void onFail(ReportEntity reportEntity);
    }

    private final Context context;
    private final MonitorEntity entity;
    private final MonitorStore store;
    private final ResultCallback callback;

    public MonitorRequest(Context context, MonitorEntity entity, MonitorStore store, ResultCallback callback) {
        this.context = context;
        this.entity = entity;
        this.store = store;
        this.callback = callback;
    }

    /** A mix-in answer carries data: a non-empty body. */
    public static boolean checkMixInData(byte[] responseData) {
        return responseData != null && responseData.length > 0;
    }

    public void execute() {
        String url = entity.getUrl();
        int redirects = 0;
        int failCode = 0;
        String failMsg = null;
        byte[] body = null;
        // Stays -1 if no hop received an HTTP answer.
        int httpCode = -1;
        try {
            while (true) {
                NetRequest request = new NetRequest();
                request.url = url;
                request.method = "GET";
                request.headers = entity.getHeaders();
                // Redirects are followed by this loop rather than by the connection, so each hop
                // can be counted against getMaxRedirectTime.
                request.followRedirects = false;
                // A new id for each hop lets the finally block release only this hop's response.
                long requestId = NetTool.nextRequestId();
                try {
                    NetResponse response = store.execute(context, requestId, request);
                    // A null response or code -10000 ends the loop with code 4, and httpCode keeps
                    // any value from an earlier hop.
                    if (response == null || response.code == -10000) {
                        failCode = 4;
                        failMsg = response == null ? "no response" : response.message;
                        break;
                    }
                    httpCode = response.code;
                    String location = response.getHeader("Location");
                    // A 3xx answer without a Location header is not followed; it falls through to
                    // code 3.
                    if (httpCode >= 300 && httpCode < 400 && location != null) {
                        // With a limit of 2, the third redirect raises the count to 3 and fails
                        // with code 5.
                        if (++redirects > entity.getMaxRedirectTime()) {
                            failCode = 5;
                            failMsg = "redirect too many times";
                            break;
                        }
                        url = new URL(new URL(url), location).toString();
                        continue;
                    }
                    if (httpCode >= 200 && httpCode < 300) {
                        // The body must be read here, before the finally block closes the request
                        // and its stream.
                        body = read(response.inputStream);
                        break;
                    }
                    failCode = 3;
                    failMsg = "http code error: " + httpCode;
                    break;
                } finally {
                    store.close(requestId);
                }
            }
        } catch (Exception e) {
            AdLog.w(TAG, "execute", e);
            failCode = 1;
            failMsg = e.getMessage();
        }
        // A 2xx answer with no stream still counts as success and passes an empty array.
        if (body != null) {
            callback.onSuccess(httpCode, body);
            return;
        }
        ReportEntity re = ReportManager.buildReportInfo(entity);
        re.setCode(failCode);
        re.setMsg(failMsg);
        re.setHttpCode(httpCode);
        // After any redirect the report records the last URL requested, not the starting one.
        if (redirects > 0) {
            re.setRedirectUrl(url);
        }
        callback.onFail(re);
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks and returns an empty array for a null
     * stream. The stream is not closed here.
     */
    private static byte[] read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
