/*
 * Builds and configures, without connecting, the HttpURLConnection that a subclass later runs in
 * execute and releases in close. All setup happens in the constructor, so a subclass starts with
 * either a ready connection or null. Any failure while opening or configuring is logged and
 * swallowed, leaving connection null, so subclasses must check it before use.
 */
package com.ixtavio.cmn.an.net.http;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.net.NetRequest;
import com.ixtavio.cmn.an.net.NetResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Opens (without connecting) the HttpURLConnection for the request: method, headers, timeouts,
 * redirects and output for a POST body. {@link #connection} stays null if the URL cannot be opened.
 */
public abstract class HttpTask {
    protected final Context context;
    protected final NetRequest request;
    /**
     * Null when the URL could not be opened or configured; it is assigned only after every setting
     * has succeeded.
     */
    protected HttpURLConnection connection;

    public HttpTask(Context context, NetRequest request) {
        this.context = context;
        this.request = request;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            // A null method means GET. setRequestMethod throws on a name it does not know, which
            // ends setup with connection null.
            String method = request.method == null ? "GET" : request.method;
            conn.setRequestMethod(method);
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            conn.setInstanceFollowRedirects(request.followRedirects);
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Output is enabled only for a POST with a non-empty body; the body itself is not
            // written here.
            if ("POST".equals(method) && request.body != null && request.body.length > 0) {
                conn.setDoOutput(true);
            }
            connection = conn;
        } catch (Exception e) {
            AdLog.w("HttpTask", "open connection failed", e);
        }
    }

    public abstract NetResponse execute();

    public abstract void close();
}
