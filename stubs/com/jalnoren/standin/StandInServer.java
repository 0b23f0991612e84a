package com.jalnoren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's own servers: a JDK HTTP server on 127.0.0.1. start() sets the system
 * property jalnoren.server, which the app's network layer sends every request to.
 */
public final class StandInServer {
    private static final Map<String, HttpHandler> ENDPOINTS = new LinkedHashMap<>();
    private static HttpServer server;

    public static synchronized String start() {
        if (server == null) {
            AgreementEndpoints.register();
            PayEndpoints.register();
            ParentCenterEndpoints.register();
            MiscEndpoints.register();
            AdEndpoints.register();
            AccountEndpoints.register();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StandInServer::dispatch);
            server.start();
        }
        // Each Robolectric sandbox (one per test configuration) has its own server; point the app at this one.
        System.setProperty("jalnoren.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return System.getProperty("jalnoren.server");
    }

    /** Registers the handler of every request whose path ends with suffix. */
    public static void on(String suffix, HttpHandler handler) {
        ENDPOINTS.put(suffix, handler);
    }

    public static void reply(HttpExchange exchange, String contentType, String body) throws IOException {
        reply(exchange, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes as they are, e.g. a picture or a zip. */
    public static void reply(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The servers' usual answer: status "1", info "ok" and data (JSON). */
    public static void ok(HttpExchange exchange, String data) throws IOException {
        reply(exchange, "application/json", "{\"status\":\"1\",\"info\":\"ok\",\"data\":" + data + "}");
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A form body or query string (a=1&b=2), its keys and values decoded; null gives an empty map. */
    public static Map<String, String> form(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path);
        for (Map.Entry<String, HttpHandler> e : ENDPOINTS.entrySet()) {
            if (path.endsWith(e.getKey())) {
                e.getValue().handle(exchange);
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}
