// Stand-in for app B's REST backend, which can't be had here: the running server (handle), its routing of "[{session}/]5.0/<op>" and the reply shape.
package stub.serverb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ServerB {
    interface Op {
        Object run(Req r) throws Exception;
    }

    /** An error reply: {"errcode": code, "errmsg": msg}. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Store store;
    private final HttpServer http;
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, Boolean> needsSession = new HashMap<>();
    String xmppHost = "127.0.0.1";
    int xmppPort = 5222;
    /** Stops the chat server started with this one (see Main.chat). */
    Runnable chatStop = () -> { };

    ServerB(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        Auth.register(this);
        Profiles.register(this);
        Social.register(this);
        Photos.register(this);
        Feed.register(this);
        Account.register(this);
        Payment.register(this);
        Support.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        chatStop.run();
        http.stop(0);
    }

    /** The operator's view of what the server keeps: copies of a table's rows (winks, reports ...). */
    public List<Map<String, Object>> rows(String table) {
        synchronized (store) {
            List<Map<String, Object>> out = new java.util.ArrayList<>();
            for (Map<String, Object> row : store.rows(table)) out.add(new LinkedHashMap<>(row));
            return out;
        }
    }

    /** Where the login reply tells the app to find the XMPP server. */
    public void setXmpp(String host, int port) {
        xmppHost = host;
        xmppPort = port;
    }

    /** SASL PLAIN check for the XMPP server: user is "<usr_id>__<engine_id>", token the im_token of the last login. */
    public boolean checkImToken(String user, String token) {
        synchronized (store) {
            int i = user.indexOf("__");
            Map<String, Object> u = store.user(i < 0 ? user : user.substring(0, i));
            return u != null && token != null && token.equals(u.get("im_token"))
                    && user.substring(i + 2).equals(Auth.ENGINE_ID);
        }
    }

    /** An operation any caller may use ("5.0/op"). */
    void open(String op, Op handler) {
        ops.put(op, handler);
        needsSession.put(op, false);
    }

    /** An operation that needs a valid session ("{session}/5.0/op"). */
    void on(String op, Op handler) {
        ops.put(op, handler);
        needsSession.put(op, true);
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** count items of all starting at index start. */
    static <T> List<T> page(List<T> all, int start, int count) {
        int from = Math.min(Math.max(start, 0), all.size());
        return new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(count, 0))));
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            List<String> seg = Arrays.stream(ex.getRequestURI().getPath().split("/")).filter(s -> !s.isEmpty()).toList();
            if (seg.size() == 2 && seg.get(0).equals("files")) {
                serveFile(ex, seg.get(1));
                return;
            }
            if (seg.size() == 2 && seg.get(0).equals("captcha")) {
                byte[] png;
                synchronized (store) {
                    png = Auth.captchaImage(this, seg.get(1).replace(".png", ""));
                }
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            if (seg.size() == 1 && seg.get(0).equals("upload")) {
                // Direct upload target of get_upload_config (the verification video): the file is kept as files/<key>.mp4.
                Req r = new Req(ex, "upload", "");
                String key = r.get("key").replaceAll("\\W", "");
                boolean good = !key.isEmpty() && r.files.containsKey("file");
                if (good) java.nio.file.Files.write(new File(new File(store.dir, "files"), key + ".mp4").toPath(), r.files.get("file"));
                send(ex, good ? 200 : 400, "text/plain", new byte[0]);
                return;
            }
            int v = seg.indexOf("5.0");
            if (v < 0 || v == seg.size() - 1) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String op = String.join("/", seg.subList(v + 1, seg.size()));
            // The operator's file "unavailable" names operations (one a line) answered 503, as by a backend that is down.
            File down = new File(store.dir, "unavailable");
            if (down.isFile() && Files.readAllLines(down.toPath()).contains(op)) {
                send(ex, 503, "text/plain", new byte[0]);
                return;
            }
            // Base URL "/api/": "/api/5.0/op" has no session, "/api/{session}/5.0/op" has it at segment 1.
            String session = v >= 2 ? seg.get(v - 1) : "";
            Req r = new Req(ex, op, session);
            Object out;
            synchronized (store) {
                out = run(r);
            }
            byte[] body = (out instanceof String s ? s : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect))
                    .getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json;charset=utf-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object run(Req r) throws Exception {
        Op op = ops.get(r.op);
        if (op == null) return ok("errcode", "404", "errmsg", "Unknown operation " + r.op);
        if (!r.session.isEmpty() || needsSession.get(r.op)) {
            r.me = store.user(store.sessions.get(r.session));
            if (r.me == null && needsSession.get(r.op)) return ok("errcode", "100", "errmsg", "Session expired");
        }
        if (r.me != null) r.me.put("last_seen", System.currentTimeMillis());
        try {
            Object out = op.run(r);
            return out == null ? ok() : out;
        } catch (Fail f) {
            return ok("errcode", f.code, "errmsg", f.getMessage());
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(store.dir, "files"), name);
        if (name.contains("..") || !f.isFile()) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "image/jpeg", Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
