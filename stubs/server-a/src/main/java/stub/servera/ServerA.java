/* Stand-in for app A's backend, which can't be had here: starts the REST server (JDK HttpServer)
 * and the chat WebSocket on 127.0.0.1, checks tokens and request signatures, and hands each
 * request to the route registered by the endpoint groups (Account, People, Media, Feed, Misc, Settings). */
package stub.servera;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ServerA {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** App key and secret the app signs with; the same placeholders TokenInterceptor passes. */
    static final String APP_ID = System.getProperty("servera.appId", "YOUR_APP_ID");
    static final String APP_SECRET = System.getProperty("servera.appSecret", "YOUR_APP_SECRET");

    /** A running server: REST on port(), chat WebSocket on wsPort(). */
    public static final class Handle {
        private final HttpServer http;
        private final ChatSocket ws;
        private final ExecutorService pool;
        /** The server's state, for tests (what only a verified purchase gives, what no endpoint shows). */
        final Store store;

        Handle(HttpServer http, ChatSocket ws, ExecutorService pool, Store store) {
            this.http = http;
            this.ws = ws;
            this.pool = pool;
            this.store = store;
        }

        public int port() { return http.getAddress().getPort(); }

        public int wsPort() { return ws.port(); }

        /** Host.API_URL for the app. */
        public String apiUrl() { return "http://127.0.0.1:" + port() + "/"; }

        /** Host.IM_CONNECT_URL_PREFIX for the app. */
        public String imUrlPrefix() { return "ws://127.0.0.1:" + wsPort() + "/ws?platform=2&token="; }

        /** The operator's moderation: suspends the account of email, ending its sessions. */
        public void suspend(String email) {
            synchronized (store) { Settings.suspend(store, email); }
        }

        /** The operator's view of a table (reports, feedback ...): copies of its rows, newest first. */
        public List<Map<String, Object>> rows(String table) {
            synchronized (store) { return Settings.rows(store, table); }
        }

        public void stop() {
            http.stop(0);
            ws.close();
            pool.shutdownNow();
        }
    }

    /** port 0 takes free ports; otherwise REST listens on port and the WebSocket on port + 1. */
    public static Handle start(int port, File dataDir) throws IOException {
        Store store = new Store(dataDir);
        Map<String, Route> routes = new HashMap<>();
        ChatSocket ws = new ChatSocket(store, port == 0 ? 0 : port + 1);
        new Account(store, routes);
        new People(store, routes);
        new Media(store, routes);
        new Feed(store, routes, ws);
        new Misc(store, routes);
        new Chats(store, routes);
        new Settings(store, routes);
        new Payment(store, routes);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "server-a");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> serve(ex, store, routes));
        http.start();
        ws.start(pool);
        return new Handle(http, ws, pool, store);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dir = new File(args.length > 1 ? args[1] : "server-a-data");
        Handle h = start(port, dir);
        System.out.println("API_URL " + h.apiUrl());
        System.out.println("IM_CONNECT_URL_PREFIX " + h.imUrlPrefix());
        Thread.currentThread().join();
    }

    interface Route {
        Object handle(Req r) throws Err;
    }

    /** An error answer: HttpResult with this code and msg. */
    static final class Err extends Exception {
        final int code;
        final Object data;

        Err(int code, String msg) { this(code, msg, null); }

        Err(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static void serve(HttpExchange ex, Store store, Map<String, Route> routes) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        try {
            if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                File f = store.file(path.substring(6));
                if (f == null) {
                    send(ex, 404, new byte[0], "text/plain");
                } else {
                    send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
                }
                return;
            }
            Req r = new Req(ex, store, path);
            Map<String, Object> result = new LinkedHashMap<>();
            try {
                Route route = routes.get(ex.getRequestMethod() + " " + path);
                if (route == null) throw new Err(404, "No such endpoint: " + path);
                checkSignature(r, path.equals("v1/access_token"));
                Object data;
                synchronized (store) {
                    if (!path.equals("v1/access_token")) r.session = store.session(r.header("Token"));
                    data = route.handle(r);
                }
                result.put("code", 200);
                result.put("msg", "success");
                result.put("data", data);
            } catch (Err e) {
                result.put("code", e.code);
                result.put("msg", e.getMessage());
                result.put("data", e.data);
            }
            send(ex, 200, GSON.toJson(result).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** Checks the Signature header the app's native library computes, when the app sends one. */
    private static void checkSignature(Req r, boolean tokenUrl) throws Err {
        String sig = r.header("Signature");
        if (sig == null) return;
        String ts = r.header("Timestamp"), nonce = r.header("nonce");
        String expected = tokenUrl ? hmacHex(APP_SECRET, APP_ID + ts + nonce) : hmacHex(APP_ID, ts + nonce);
        if (!expected.equals(sig)) throw new Err(2000114, "Fail to verify signature.");
    }

    static String hmacHex(String key, String msg) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(msg.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request: its parameters (query, form or multipart fields), uploads and session. */
    static final class Req {
        final HttpExchange ex;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Store.Upload> uploads = new ArrayList<>();
        final String base;
        Store.Session session;
        private final Store store;

        Req(HttpExchange ex, Store store, String path) throws IOException {
            this.ex = ex;
            this.store = store;
            this.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                Multipart.parse(body, type, params, uploads, store, base);
            }
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        boolean has(String k) { return params.containsKey(k); }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<String> all(String k) { return params.getOrDefault(k, List.of()); }

        /** The signed-in user, or 30001014 when the token belongs to no user. */
        Map<String, Object> me() throws Err {
            Map<String, Object> u = session.userId == null ? null : store.users.get(session.userId);
            if (u == null) throw new Err(30001014, "Token is invalid.");
            return u;
        }

        String meId() throws Err { return (String) me().get("userId"); }

        /** The page of list that page and offset ask for (page starts at 1). */
        <T> List<T> page(List<T> list, int defOffset) {
            int size = Math.max(1, i("offset", defOffset)), from = (Math.max(1, i("page", 1)) - 1) * size;
            return from >= list.size() ? List.of() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
        }
    }
}
