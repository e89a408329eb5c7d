/*
 * Performs one blocking HTTP exchange over the inherited connection and wraps the outcome in a
 * NetResponse. execute connects, writes the request body only for a non-empty POST, then reads the
 * status, message, Content-Length and headers, and places the still-open response stream in the
 * response. Because that stream is also kept in a field, the caller must finish reading it before
 * calling close, which closes both streams and disconnects. Any failure, and a null connection,
 * yield code -10000 with the exception attached.
 */
package com.ixtavio.cmn.an.net.http;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.net.NetRequest;
import com.ixtavio.cmn.an.net.NetResponse;
import com.ixtavio.cmn.an.text.StringTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUrlSyncTask extends HttpTask {
    private OutputStream outputStream = null;
    private InputStream inputStream = null;

    public HttpUrlSyncTask(Context context, NetRequest request) {
        super(context, request);
    }

    @Override
    public NetResponse execute() {
        NetResponse netResponse = null;
        if (connection != null) {
            try {
                // 主动connect连接
                connection.connect();
                // 判断是否为POST请求，是否带有body
                if ("POST".equals(request.method) && request.body != null && request.body.length > 0) {
                    outputStream = connection.getOutputStream();
                    outputStream.write(request.body);
                    outputStream.flush();
                }
                // getResponseCode waits for the server's status line, so this is where the call
                // blocks on the network.
                int responseCode = connection.getResponseCode();
                String message = connection.getResponseMessage();
                try {
                    // For a non-2xx status inputStream stays null, so the response carries the
                    // code and headers but no body stream, and the error body is not read.
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    // 若请求不是2XX则会报IO异常
                }
                long contentLength = -1;//长度
                String value = connection.getHeaderField("Content-Length");
                if (!StringTool.isEmpty(value)) {
                    // A header of "1024" gives 1024, and a missing header keeps -1. A non-numeric
                    // value throws NumberFormatException, which the outer catch turns into a
                    // -10000 response.
                    contentLength = Long.parseLong(value);
                }

                // The stream is handed over unread; it stays open until close() runs.
                netResponse = new NetResponse.Builder()
                        .setCode(responseCode)
                        .setMessage(message)
                        .setContentLength(contentLength)
                        .setHeaders(getResponseHeaders()).setInputStream(inputStream)
                        .build();

            } catch (Exception e) {
                AdLog.d("HttpURLSyncTask", "", e);
                netResponse = new NetResponse.Builder()
                        .setCode(-10000)
                        .setMessage(e.getMessage())
                        .setException(e)
                        .build();
            }
        } else {
            netResponse = new NetResponse.Builder()
                    .setCode(-10000)
                    .setMessage("HttpURLConnection is null")
                    .setException(new Exception("HttpURLConnection is null"))
                    .build();
        }
        return netResponse;
    }

    /**
     * 获取反馈Header
     */
    private Map<String, String> getResponseHeaders() {
        // Returns null, not an empty map, when no header has a value. Each header keeps only its
        // first value, so a repeated header such as Set-Cookie appears once. The map may also hold
        // the null key that HttpURLConnection uses for the status line.
        Map<String, List<String>> headerField = connection.getHeaderFields();
        Map<String, String> headResult = null;
        if (headerField != null && headerField.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headerField.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    List<String> values = entry.getValue();
                    if (values != null && values.size() > 0) {
                        if (headResult == null) {
                            headResult = new HashMap<String, String>();
                        }
                        headResult.put(key, values.get(0));
                    }
                }

            }
        }
        return headResult;
    }

    @Override
    public void close() {
        try {
            // Each field is checked for null because execute may have failed before opening the
            // streams; all three steps share one try, so the first exception ends it.
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            AdLog.d("HttpURLSyncTask", "", e);
        }
    }
}
