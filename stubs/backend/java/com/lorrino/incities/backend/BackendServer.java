// Stands in for the app's remote server (url_link and upload_url): a local HTTP server on 127.0.0.1.
package com.lorrino.incities.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Serves the API the app's DataProvider calls (under /v1.1/ and /v2.0/) and the seed's media
 * (under /media/), from state that starts as the seed file and changes with every request.
 * Start it from a test with start(port) and stop(), or alone with main.
 * <p>
 * The app's host HTTP client sends a URL's characters as they are, and a deep link's post id
 * arrives wrapped in raw double quotes, which the JDK's server refuses (400) before any handler
 * runs; a real server took them. So the port is held by a front that percent-encodes whatever a
 * URI forbids in each request line and passes the connection on to the JDK server.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;

    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService workers;
    private final ServerSocket front;
    private final ExecutorService relays;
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
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        relays = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-front-" + port);
            t.setDaemon(true);
            return t;
        });
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", port));
    }

    /** Starts a server with a fresh copy of the seed state; a running one is stopped first. */
    public static synchronized void start(int port) throws IOException {
        stop();
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BackendServer server = new BackendServer(port);
        server.http.start();
        server.relays.execute(server::accept);
        running = server;
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.front.close();
            } catch (IOException ignored) {
                // already closed
            }
            running.http.stop(0);
            running.workers.shutdownNow();
            running.relays.shutdownNow();
            running = null;
        }
    }

    /** Runs until killed. Optional argument: the port (default 8765). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private void accept() {
        while (true) {
            try {
                Socket client = front.accept();
                relays.execute(() -> relay(client));
            } catch (IOException | RejectedExecutionException e) {
                return; // stopped
            }
        }
    }

    /** Passes one client connection to the JDK server, request by request (bodies by Content-Length). */
    private void relay(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            relays.execute(() -> {
                try (Socket closeWhenDone = c) {
                    server.getInputStream().transferTo(c.getOutputStream());
                } catch (IOException ignored) {
                    // either side closed
                }
            });
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = server.getOutputStream();
            String head;
            while ((head = readHead(in)) != null) {
                int lineEnd = head.indexOf("\r\n");
                out.write((validRequestLine(head.substring(0, lineEnd)) + head.substring(lineEnd)).getBytes(StandardCharsets.ISO_8859_1));
                long left = 0;
                for (String header : head.split("\r\n")) {
                    if (header.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                        left = Long.parseLong(header.substring(15).trim());
                    }
                }
                byte[] buffer = new byte[8192];
                while (left > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                }
                out.flush();
            }
        } catch (IOException | RejectedExecutionException ignored) {
            // either side closed, or the server stopped
        }
    }

    /** A request's head up to and with its blank line, bytes as chars; null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            last = last << 8 | b;
            if (last == 0x0D0A0D0A) {
                return head.toString(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** The request line with each character a URI may not hold in its target percent-encoded. */
    private static String validRequestLine(String line) {
        int start = line.indexOf(' ');
        int end = line.lastIndexOf(' ');
        if (start < 0 || end <= start) {
            return line;
        }
        StringBuilder valid = new StringBuilder(line.substring(0, start + 1));
        for (char ch : line.substring(start + 1, end).toCharArray()) {
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || "-_.!~*'();/?:@&=+$,[]%".indexOf(ch) >= 0) {
                valid.append(ch);
            } else {
                valid.append(String.format("%%%02X", (int) ch));
            }
        }
        return valid.append(line.substring(end)).toString();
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
