/*
 * Runs NetTool against MockWebServer. It covers a GET and a POST sent through different request
 * types, checks code, length, headers, body and what reached the server, and covers local
 * failures, which report code -10000 instead of throwing.
 */
package com.ixtavio.cmn.an.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixtavio.cmn.an.net.http.HttpUrlSyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetToolTest {

    /**
     * All bytes are gathered before decoding, so a multi-byte UTF-8 character split across two
     * 256-byte reads stays whole.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void getAndPostThroughTypedExecutors() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in the order they were enqueued: the first request gets "hello"
            // with a header, the second gets a 404.
            server.enqueue(new MockResponse().setBody("hello").addHeader("X-A", "1"));
            server.enqueue(new MockResponse().setResponseCode(404));
            server.start();

            NetRequest get = new NetRequest();
            get.url = server.url("/g").toString();
            get.headers = Collections.singletonMap("H", "v");
            // Ids come from a counter, and each call returns one more than the last.
            long id = NetTool.nextRequestId();
            assertEquals(id + 1, NetTool.nextRequestId());
            // type is left at its default here.
            NetResponse r = NetTool.execute(ctx, id, get);
            assertEquals(200, r.code);
            // 5 is the byte length of "hello". The header lookup ignores case, since "X-A" is
            // found as "x-a".
            assertEquals(5, r.contentLength);
            assertEquals("1", r.getHeader("x-a"));
            assertEquals("hello", read(r.inputStream));
            NetTool.shutDown(id);
            RecordedRequest rr = server.takeRequest();
            assertEquals("GET", rr.getMethod());
            assertEquals("v", rr.getHeader("H"));

            NetRequest post = new NetRequest();
            // Type 2 sends the POST through a different executor from the default one the GET
            // used.
            post.type = 2;
            post.url = server.url("/p").toString();
            post.method = "POST";
            post.body = "a=1".getBytes("UTF-8");
            long id2 = NetTool.nextRequestId();
            NetResponse r2 = NetTool.execute(ctx, id2, post);
            NetTool.shutDown(id2);
            assertEquals(404, r2.code);
            // A non-2xx answer is expected to carry no input stream.
            assertNull(r2.inputStream);
            rr = server.takeRequest();
            assertEquals("POST", rr.getMethod());
            assertEquals("a=1", rr.getBody().readUtf8());
        }
    }

    @Test
    public void localFailuresGiveMinus10000() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The server is started only to get a URL, then shut down, so nothing listens there and
        // the connection fails.
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/x").toString();
        server.shutdown();
        NetRequest req = new NetRequest();
        req.url = url;
        req.type = 3;
        // With type 3, a failed connection gives -10000 and keeps the exception in the response.
        NetResponse r = NetTool.execute(ctx, NetTool.nextRequestId(), req);
        assertEquals(-10000, r.code);
        assertNotNull(r.exception);

        NetRequest bad = new NetRequest();
        bad.url = "not a url";
        // Calling HttpUrlSyncTask directly with a string that is not a URL gives -10000 and this
        // message. A null context makes execute return null instead of a response.
        NetResponse r2 = new HttpUrlSyncTask(ctx, bad).execute();
        assertEquals(-10000, r2.code);
        assertEquals("HttpURLConnection is null", r2.message);
        assertNull(NetTool.execute(null, 1, req));
    }
}
