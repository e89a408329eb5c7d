/*
 * Immutable response built by its Builder. Unset fields stay null or zero except contentLength,
 * which defaults to -1 for an unknown length. getHeader searches the headers map ignoring case,
 * since header names may arrive in any case.
 */
package com.ixtavio.cmn.an.net;

import java.io.InputStream;
import java.util.Map;

/**
 * Result of a request; code -10000 means the request failed locally ({@link #exception}).
 * The body stream stays open until {@link NetTool#shutDown(long)} for the request id.
 */
public class NetResponse {
    public final int code;
    public final String message;
    public final Exception exception;
    public final long contentLength;
    public final Map<String, String> headers;
    public final InputStream inputStream;

    private NetResponse(Builder builder) {
        code = builder.code;
        message = builder.message;
        exception = builder.exception;
        contentLength = builder.contentLength;
        headers = builder.headers;
        inputStream = builder.inputStream;
    }

    /** The first value of the header, name matched ignoring case; null if absent. */
    public String getHeader(String name) {
        // A null map means no headers, so every lookup returns null.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries are scanned in map order, so of two keys that differ only in case, the
                // first one met wins; a lookup of "content-type" matches "Content-Type". A null
                // key never matches, because equalsIgnoreCase(null) is false.
                if (name.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public static class Builder {
        private int code;
        private String message;
        private Exception exception;
        /**
         * -1 marks an unknown length, and it stays that way unless setContentLength is called.
         */
        private long contentLength = -1;
        private Map<String, String> headers;
        private InputStream inputStream;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setException(Exception exception) {
            this.exception = exception;
            return this;
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        /**
         * Each build creates a new response that shares the same headers map and stream
         * references.
         */
        public NetResponse build() {
            return new NetResponse(this);
        }
    }
}
