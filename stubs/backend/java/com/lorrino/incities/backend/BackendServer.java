// Stands in for the app's remote server (url_link and upload_url): a local HTTP server on 127.0.0.1.
package com.lorrino.incities.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the API the app's DataProvider calls (under /v1.1/ and /v2.0/) and the seed's media
 * (under /media/), from state that starts as the seed file and changes with every request.
 * Start it from a test with start(port) and stop(), or alone with main.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;

    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService workers;
    private final Store store;
    private final Api api;

    private BackendServer(int port) throws IOException {
        String base = "http://127.0.0.1:" + port + "/";
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path next to " + BackendServer.class.getName());
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        store = new Store(base, seed);
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
    }

    /** Starts a server with a fresh copy of the seed state; a running one is stopped first. */
    public static synchronized void start(int port) throws IOException {
        stop();
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BackendServer server = new BackendServer(port);
        server.http.start();
        running = server;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.workers.shutdownNow();
            running = null;
        }
    }

    /** Runs until killed. Optional argument: the port (default 8765). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/media/")) {
                media(exchange, path.substring("/media/".length()));
                return;
            }
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            int status = 200;
            JsonObject reply;
            try {
                Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders(), body, store.base);
                reply = api.handle(call);
            } catch (Call.Refused e) {
                status = e.status;
                reply = error(e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = error(e.toString());
            }
            send(exchange, status, "application/json; charset=utf-8",
                    Json.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private void media(HttpExchange exchange, String name) throws IOException {
        Media.Item item = store.media.get(name);
        if (item == null) {
            send(exchange, 404, "application/json; charset=utf-8",
                    Json.GSON.toJson(error("No such media file: " + name)).getBytes(StandardCharsets.UTF_8));
        } else if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", item.contentType);
            exchange.sendResponseHeaders(200, -1);
        } else {
            send(exchange, 200, item.contentType, item.bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
