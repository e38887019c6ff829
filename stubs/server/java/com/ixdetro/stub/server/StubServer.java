/*
 * Serves the API from StubState over a local HTTP server. Each request goes through serve, which
 * strips leading and trailing slashes from the path and merges the URL-decoded query with any form
 * body. It then sends an image file, lists recorded events, or passes the call to StubState.call.
 * Results are wrapped as code/message/res JSON with HTTP status 200, and a refused call carries
 * its ApiError code. Call start before getPort or getBaseUrl, since server stays null until then.
 * Handler threads are daemons, so they never keep the JVM alive.
 */
package com.ixdetro.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's own server (tests and local runs; the real server can't be had).
 * HTTP on 127.0.0.1 with com.sun.net.httpserver; the rules are in StubState, the data in
 * stubs/server/seed.json, the images in stubs/server/images.
 * Every API reply is {"code": int, "message": String, "res": {...}}; the session comes in the
 * "session" request header. GET images/NAME serves an image, GET _records?kind=K lists what the
 * server recorded (for tests).
 * Start: java -cp ... com.ixdetro.stub.server.StubServer [port (8866)] [stubs/server dir]
 */
public class StubServer {
    private final File stubDir;
    private final File uploadDir;
    private final StubState state;
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(File stubDir) throws IOException {
        this.stubDir = stubDir;
        this.uploadDir = Files.createTempDirectory("stub-server-uploads").toFile();
        this.uploadDir.deleteOnExit();
        this.state = new StubState(new File(stubDir, "seed.json"), uploadDir);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public synchronized StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public StubState getState() {
        return state;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) path = path.substring(1);
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            query.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        if (path.startsWith("images/")) {
            serveImage(ex, path.substring("images/".length()));
            return;
        }
        JsonObject reply = new JsonObject();
        if (path.equals("_records")) {
            JsonArray list = new JsonArray();
            for (JsonObject r : state.records(query.get("kind"))) list.add(r);
            JsonObject res = new JsonObject();
            res.add("data", list);
            reply.addProperty("code", 0);
            reply.addProperty("message", "ok");
            reply.add("res", res);
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + getPort();
            try {
                JsonObject res = state.call(ex.getRequestMethod(), path, query,
                        ex.getRequestHeaders().getFirst("session"), body, "http://" + host + "/");
                reply.addProperty("code", 0);
                reply.addProperty("message", "ok");
                reply.add("res", res);
            } catch (StubState.ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("message", e.getMessage());
                reply.add("res", new JsonObject());
            }
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, out);
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".")) {
            send(ex, 404, new byte[0]);
            return;
        }
        File file = new File(uploadDir, name);
        // A file in the upload folder wins over a seed image with the same name. The name pattern
        // has no path separator, so the lookup stays inside these two folders.
        if (!file.isFile()) file = new File(new File(stubDir, "images"), name);
        if (!file.isFile()) {
            send(ex, 404, new byte[0]);
            return;
        }
        String lower = name.toLowerCase();
        ex.getResponseHeaders().set("Content-Type", lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "image/png");
        send(ex, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server");
        StubServer server = new StubServer(dir).start(port);
        System.out.println("stub server on " + server.getBaseUrl());
    }
}
