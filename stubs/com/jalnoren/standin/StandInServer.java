package com.jalnoren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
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
            ParentUiEndpoints.register();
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
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
