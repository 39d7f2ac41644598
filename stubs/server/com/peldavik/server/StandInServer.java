/*
 * Stand-in for the app's server, which cannot be had here: a small in-memory HTTP server on
 * localhost:8090 (the app's setting api_base_url) that answers the ApiService calls of the
 * screens under test with the envelope the app reads ({code, msg/message, data}; code 0 is
 * success). Its state starts from seed.json beside this file (what an administrator would have
 * entered) and changes only through the calls themselves. Each group of endpoints registers itself
 * in register().
 */
package com.peldavik.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final int PORT = 8090;

    /** Code the app reads as "signed out": RequestCallback logs the user out. */
    public static final int SIGNED_OUT = 109;

    /** Answers one call: returns what goes into data, or throws Failure for a non-zero code. */
    public interface Handler {
        Object handle(Request request) throws Failure;
    }

    /** A refused call: its code and message go into the envelope. */
    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call as it arrived: method, path, headers, query and form/multipart fields, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<String> files = new ArrayList<>();
        /** The bytes of each file in files, in the same order. */
        public final List<byte[]> fileContents = new ArrayList<>();
        public final String body;
        /** The signed-in user of the token header, 0 when there is none. */
        public long userId;
        /** The envelope's msg/message when the call succeeds; a handler may name what it found. */
        public String message = "success";

        Request(HttpExchange exchange, byte[] raw) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            body = new String(raw, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9), raw);
            }
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** A query/form field, else a member of the JSON body. */
        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonObject json = json();
            return json != null && json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }

        public long longParam(String name) throws Failure {
            String value = param(name);
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new Failure(1, "参数错误: " + name);
            }
        }

        public JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The last path segment, for paths such as /x/list/{deviceNo}. */
        public String tail() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        /** Split as ISO-8859-1 text, which keeps every byte of a file; names and fields are UTF-8. */
        private void parseMultipart(String boundary, byte[] raw) {
            for (String part : new String(raw, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = part.substring(split + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.add(fileName);
                    fileContents.add(content);
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String head, String key) {
            int at = head.indexOf(" " + key + "=\"");
            if (at < 0) {
                at = head.indexOf(";" + key + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int start = at + key.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final java.util.Set<String> openRoutes = new java.util.HashSet<>();
    /** Every call received, oldest first. */
    public final List<Request> calls = Collections.synchronizedList(new ArrayList<Request>());
    public final State state;
    /** Uploaded files by the path they are served under (/files/...). */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    private StandInServer(State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/", this::serve);
        // Calls are read side by side (a handler may wait on the state); handlers still take turns on the state.
        http.setExecutor(executor);
        register(this);
    }

    /** Starts a server with fresh state from seed.json. */
    public static StandInServer start() throws IOException {
        File seed = new File("stubs/server/seed.json");
        StandInServer server = new StandInServer(new State(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Each group of endpoints adds its routes here. */
    private static void register(StandInServer server) {
        CommonEndpoints.register(server);
        AccountEndpoints.register(server);
        HomeEndpoints.register(server);
        MeEndpoints.register(server);
        LeaveEndpoints.register(server);
        PayEndpoints.register(server);
        HistoryEndpoints.register(server);
        DeviceBindEndpoints.register(server);
        StudentEndpoints.register(server);
        GroupEndpoints.register(server);
        FeedEndpoints.register(server);
        NewsEndpoints.register(server);
        ForumEndpoints.register(server);
        ForumDetailEndpoints.register(server);
        CourseEndpoints.register(server);
        MeMenuEndpoints.register(server);
    }

    /** A call that needs a signed-in user. A path ending in "/" also answers every path below it. */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** A call that anyone may make, signed in or not. */
    public void open(String method, String path, Handler handler) {
        on(method, path, handler);
        openRoutes.add(method + " " + path);
    }

    /** A file that anyone may download as it is (no envelope), such as the app's update package. */
    public void file(String path, String contentType, byte[] content) {
        http.createContext(path, exchange -> {
            readAll(exchange.getRequestBody());
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(content);
            }
        });
    }

    /**
     * Starts a session for the user, as logging in does, and returns its token. The user's older
     * sessions end (signed in on another phone), so their next call gets SIGNED_OUT.
     */
    public String signIn(long userId) {
        synchronized (state) {
            for (JsonObject older : state.where("sessions", "userId", userId)) {
                state.table("sessions").remove(older);
            }
            String token = "t" + state.newId();
            JsonObject session = new JsonObject();
            session.addProperty("token", token);
            session.addProperty("userId", userId);
            state.table("sessions").add(session);
            return token;
        }
    }

    public Request lastCall(String path) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.equals(path)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    /** The route key that answers the call, or null. */
    private String route(String method, String path) {
        String key = method + " " + path;
        String prefix = path;
        while (!routes.containsKey(key) && prefix.lastIndexOf('/') > 0) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            key = method + " " + prefix + "/";
        }
        return routes.containsKey(key) ? key : null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        Request request = new Request(exchange, raw);
        calls.add(request);
        byte[] file = "GET".equals(request.method) ? files.get(request.path) : null;
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        String key = route(request.method, request.path);
        JsonObject envelope = new JsonObject();
        int status = 200;
        if (key == null) {
            status = 404;
            envelope.addProperty("code", 404);
            envelope.addProperty("msg", "no such endpoint");
        } else {
            try {
                Object data;
                synchronized (state) {
                    JsonObject session = state.first("sessions", "token", String.valueOf(request.header("token")));
                    request.userId = session == null ? 0 : session.get("userId").getAsLong();
                    if (request.userId == 0 && !openRoutes.contains(key)) {
                        throw new Failure(SIGNED_OUT, "登录已失效，请重新登录");
                    }
                    data = routes.get(key).handle(request);
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", request.message);
                envelope.addProperty("message", request.message);
                envelope.add("data", GSON.toJsonTree(data));
            } catch (Failure failure) {
                envelope.addProperty("code", failure.code);
                envelope.addProperty("msg", failure.getMessage());
                envelope.addProperty("message", failure.getMessage());
            }
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
