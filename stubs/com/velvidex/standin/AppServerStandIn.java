/*
 * Stand-in for the app's server, for starting the app on this machine (the start command of the
 * README): a small HTTP server on 127.0.0.1 that answers the paths the app posts to, in the
 * {code, message, data} envelope the app parses (the ad server's config too). Users are kept in memory.
 * Its settings are system properties: standin.lockOne and standin.lockTwo, the answer of each lock
 * layer (blank, the default, for an unlocked install).
 */
package com.velvidex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppServerStandIn {
    private final HttpServer server;
    private final AtomicInteger nextUserId = new AtomicInteger(1000);
    private final Map<String, String> userByCode = new HashMap<>();

    public AppServerStandIn(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println("== server got " + path + " " + form);
        String data;
        switch (path) {
            case "/bp/user/register":
                data = user(String.valueOf(nextUserId.incrementAndGet()));
                break;
            case "/bp/user/bindOrLoginByWechat": {
                String code = form.getOrDefault("code", "");
                if (code.isEmpty()) {
                    answer(exchange, "{\"code\":400,\"message\":\"code missing\"}");
                    return;
                }
                String userId;
                synchronized (userByCode) {
                    userId = userByCode.computeIfAbsent(code, c -> String.valueOf(nextUserId.incrementAndGet()));
                }
                data = user(userId);
                break;
            }
            case "/push/message/saveRegisterId":
            case "/push/message/vivo/register":
                data = String.valueOf(!form.getOrDefault("regId", "").isEmpty());
                break;
            case "/sf/mts":
                data = "{\"sfReqFir\":\"" + System.getProperty("standin.lockOne", "") + "\"}";
                break;
            case "/sf/kalf":
                data = "{\"sfReqSec\":\"" + System.getProperty("standin.lockTwo", "") + "\"}";
                break;
            case "/ay/ac/qr":
                data = "{\"doubleLog\":false}";
                break;
            case "/ap-gateway/ap/v1.2/getConfig":
            case "/ap-gateway/ap/v1/getGlobalParams":
                // the ad server's config and global params: none set here, so the SDK keeps its defaults
                answer(exchange, "{\"code\":0,\"msg\":\"ok\",\"result\":{}}");
                return;
            case "/app/common":
            case "/app/stat/event":
                data = "true";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        answer(exchange, "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}");
    }

    private static String user(String userId) {
        return "{\"userId\":\"" + userId + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
