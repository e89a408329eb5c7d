/*
 * Mutable public fields with defaults: GET, 10000 ms connect and read timeouts, redirects followed
 * and type 0.
 */
package com.ixtavio.cmn.an.net;

import java.util.Map;

/**
 * One HTTP request: {@link #type} picks the executor in {@link NetTool} (0 default, 1, 2, 3).
 */
public class NetRequest {
    public int type;
    public String url;
    public String method = "GET";
    public Map<String, String> headers;
    public byte[] body;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public boolean followRedirects = true;
}
