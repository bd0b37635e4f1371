/* Stand-in for app A's chat server, which can't be had here: a small RFC 6455 WebSocket server on
 * 127.0.0.1 (path /ws?platform=2&token=ACCESS_TOKEN). It relays "say" frames between connected users
 * and keeps them for the REST chat history, answers ping/pong, and runs chat rooms (join_group,
 * set_group_status, group "say"). Frame fields follow CommonMessageResponseEntity / SendMessageEntity. */
package stub.servera;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import stub.servera.ServerA.Err;

final class ChatSocket {

    private final Store s;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** Chat rooms: group id -> (user id -> chatroom status). */
    private final Map<String, Map<String, Integer>> groups = new ConcurrentHashMap<>();
    private volatile boolean closed;

    private static final class Conn {
        final Socket socket;
        final OutputStream out;
        final String userId;

        Conn(Socket socket, String userId) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.userId = userId;
        }

        synchronized void frame(int opcode, byte[] payload) {
            try {
                out.write(0x80 | opcode);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) out.write((int) ((long) payload.length >> (8 * i)));
                }
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already gone
                }
            }
        }

        void send(Object json) { frame(1, ServerA.GSON.toJson(json).getBytes(StandardCharsets.UTF_8)); }
    }

    ChatSocket(Store s, int port) throws IOException {
        this.s = s;
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    int port() { return server.getLocalPort(); }

    void start(ExecutorService pool) {
        pool.execute(() -> {
            while (!closed) {
                try {
                    Socket c = server.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException e) {
                    if (!closed) e.printStackTrace();
                }
            }
        });
        // The server pings every connection; the app answers with a pong.
        pool.execute(() -> {
            while (!closed) {
                try {
                    Thread.sleep(30_000);
                } catch (InterruptedException e) {
                    return;
                }
                for (Conn c : conns) c.send(Store.map("type", "ping"));
            }
        });
    }

    void close() {
        closed = true;
        try {
            server.close();
            for (Conn c : conns) c.socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    List<String> groupMembers() {
        List<String> ids = new ArrayList<>();
        for (Map<String, Integer> g : groups.values()) for (String id : g.keySet()) if (!ids.contains(id)) ids.add(id);
        return ids;
    }

    int groupStatus(String userId) {
        for (Map<String, Integer> g : groups.values()) if (g.containsKey(userId)) return g.get(userId);
        return 0;
    }

    private void serve(Socket socket) {
        Conn conn = null;
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            String target = lines[0].split(" ")[1], key = null, token = null;
            for (String l : lines) if (l.toLowerCase().startsWith("sec-websocket-key:")) key = l.substring(18).trim();
            int qm = target.indexOf('?');
            for (String kv : qm < 0 ? new String[0] : target.substring(qm + 1).split("&")) {
                if (kv.startsWith("token=")) token = URLDecoder.decode(kv.substring(6), StandardCharsets.UTF_8);
            }
            String userId;
            synchronized (s) {
                try {
                    userId = s.session(token).userId;
                } catch (Err e) {
                    userId = null;
                }
            }
            OutputStream out = socket.getOutputStream();
            if (userId == null || key == null) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            conn = new Conn(socket, userId);
            conns.add(conn);
            s.online.merge(userId, 1, Integer::sum);
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte(), opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4], data = new byte[(int) len];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                in.readFully(data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                if (opcode == 8) {
                    conn.frame(8, data);
                    return;
                } else if (opcode == 9) {
                    conn.frame(10, data);
                } else if (opcode == 0 || opcode == 1) {
                    message.write(data);
                    if ((b0 & 0x80) != 0) {
                        handle(conn, message.toString(StandardCharsets.UTF_8));
                        message.reset();
                    }
                }
            }
        } catch (Exception e) {
            // connection ended
        } finally {
            if (conn != null) {
                conns.remove(conn);
                String id = conn.userId;
                s.online.computeIfPresent(id, (k, n) -> n > 1 ? n - 1 : null);
                if (!s.online.containsKey(id)) for (Map<String, Integer> g : groups.values()) g.remove(id);
            }
        }
    }

    private void toUser(String userId, Object json) {
        for (Conn c : conns) if (c.userId.equals(userId)) c.send(json);
    }

    private static String str(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    private static Map<String, Object> error(int code, String msg, JsonObject f) {
        return Store.map("type", "error", "code", code, "message", msg, "type_id", Integer.parseInt(str(f, "type_id", "1")), "local_id", str(f, "local_id", "0"));
    }

    private void handle(Conn c, String text) {
        JsonObject f;
        try {
            f = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            c.send(error(30003002, "Input parameters error.", new JsonObject()));
            return;
        }
        String me = c.userId, group = str(f, "group_id", "0");
        synchronized (s) {
            switch (str(f, "type", "")) {
                case "ping" -> c.send(Store.map("type", "pong"));
                case "pong" -> { }
                case "say" -> {
                    if (!group.equals("0") && !group.isEmpty()) groupSay(c, f, group);
                    else say(c, f);
                }
                case "join_group" -> {
                    groups.computeIfAbsent(group, k -> new ConcurrentHashMap<>()).putIfAbsent(me, 1);
                    c.send(Store.map("type", "group_connected", "group_id", group, "user_id", me, "chatroom_status", groups.get(group).get(me)));
                }
                case "leave_group" -> {
                    if (groups.containsKey(group)) groups.get(group).remove(me);
                }
                case "set_group_status" -> {
                    Map<String, Integer> g = groups.get(group);
                    if (g == null || !g.containsKey(me)) {
                        c.send(Store.map("type", "group_error", "group_id", group, "message", "You are not in this chat room."));
                        return;
                    }
                    g.put(me, Integer.parseInt(str(f, "chatroom_status", "0")));
                    Map<String, Object> out = Store.map("type", "set_group_status", "group_id", group, "user_id", me,
                            "chatroom_status", g.get(me), "message_id", str(f, "message_id", "0"));
                    for (String id : g.keySet()) toUser(id, out);
                }
                case "recall" -> {
                    Map<String, Object> m = s.first("messages", "id", str(f, "message_id", ""));
                    if (m == null || !me.equals(m.get("from_uid"))) {
                        c.send(error(30003007, "Can not unsend the message.", f));
                        return;
                    }
                    m.put("recalled", 1);
                    Map<String, Object> out = Store.map("type", "recall", "message_id", m.get("id"), "from_uid", me, "to_uid", m.get("to_uid"),
                            "room_id", m.get("room_id"), "group_id", m.get("group_id"));
                    toUser(me, out);
                    toUser((String) m.get("to_uid"), out);
                }
                case "reaction" -> {
                    Map<String, Object> m = s.first("messages", "id", str(f, "message_id", ""));
                    if (m == null || !(me.equals(m.get("from_uid")) || me.equals(m.get("to_uid")))) {
                        c.send(error(30003002, "Input parameters error.", f));
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> reactions = (List<Map<String, Object>>) m.get("reactions");
                    reactions.removeIf(r -> me.equals(r.get("user_id")));
                    int type = Integer.parseInt(str(f, "reaction_type", "0"));
                    if (type > 0) reactions.add(Store.map("user_id", me, "reaction_type", type));
                    Map<String, Object> out = Store.map("type", "reaction", "message_id", m.get("id"), "from_uid", me, "reaction_type", type,
                            "reactionInfo", reactions, "room_id", m.get("room_id"));
                    toUser((String) m.get("from_uid"), out);
                    toUser((String) m.get("to_uid"), out);
                }
                case "read", "report" -> { // "report": the app's read receipt (MessageReportRead)
                    String other = str(f, "to", str(f, "to_uid", ""));
                    s.find("messages", "room_id", Store.roomId(me, other), "to_uid", me).forEach(m -> m.put("read", 1));
                    toUser(other, Store.map("type", "read", "from_uid", me, "to_uid", other, "room_id", Store.roomId(me, other)));
                }
                default -> c.send(error(30003002, "Input parameters error.", f));
            }
        }
    }

    /** Stores a message and returns its "say" frame. */
    private Map<String, Object> store(Conn c, JsonObject f, String to, String room, String group) {
        Map<String, Object> u = s.users.get(c.userId);
        Map<String, Object> reply = Store.map("content", str(f, "reply_content", ""), "history_id", str(f, "reply_to", ""),
                "to_username", str(f, "reply_to_uname", ""), "type_id", "");
        Map<String, Object> m = s.add("messages", "room_id", room, "group_id", group, "from_uid", c.userId, "to_uid", to,
                "content", str(f, "message", ""), "type_id", Integer.parseInt(str(f, "type_id", "1")), "url", str(f, "url", ""),
                "attach_id", str(f, "attach_id", ""), "duration", str(f, "duration", ""), "x_info", str(f, "x_info", ""),
                "width", 0, "height", 0, "read", 0, "reactions", new ArrayList<>(), "reply_info", reply);
        return Store.map("type", "say", "message_id", m.get("id"), "room_id", room, "group_id", group, "from_uid", c.userId,
                "from_name", u == null ? "" : u.getOrDefault("username", ""), "to_uid", to, "content", m.get("content"), "type_id", m.get("type_id"),
                "url", m.get("url"), "attach_id", m.get("attach_id"), "duration", m.get("duration"), "x_info", m.get("x_info"),
                "time", m.get("created"), "local_id", str(f, "local_id", "0"), "client_id", str(f, "local_id", "0"), "show_recall", 1,
                "replyInfo", reply, "avatar", u == null ? "" : s.view(u, c.userId).get("avatar"));
    }

    private void say(Conn c, JsonObject f) {
        String me = c.userId, to = str(f, "to", "");
        Map<String, Object> other = s.users.get(to);
        if (other == null || Store.active(other) != 1 || to.equals(me)) {
            c.send(error(30003002, "Input parameters error.", f));
        } else if (s.blocked(to, me)) {
            c.send(error(30003004, "You had been blocked by the user.", f));
        } else if (s.blocked(me, to)) {
            c.send(error(30003006, "You had blocked the user.", f));
        } else {
            Map<String, Object> out = store(c, f, to, Store.roomId(me, to), "0");
            toUser(to, out);
            toUser(me, out);
        }
    }

    private void groupSay(Conn c, JsonObject f, String group) {
        Map<String, Integer> g = groups.get(group);
        if (g == null || !g.containsKey(c.userId)) {
            c.send(Store.map("type", "group_error", "group_id", group, "message", "You are not in this chat room."));
            return;
        }
        Map<String, Object> out = store(c, f, "0", group, group);
        for (String id : g.keySet()) toUser(id, out);
    }
}
