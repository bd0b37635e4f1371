/* Stand-in for app A's backend, which can't be had here: what a member does to their conversation
 * list (delete a conversation, pin it to the top) and a chat room's recent posts, from the messages
 * the chat WebSocket keeps. The list itself is "GET v1/chat/users" (Feed). */
package stub.servera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stub.servera.ServerA.Route;

final class Chats extends Group {

    Chats(Store s, Map<String, Route> routes) {
        super(s, routes);
        // A deleted conversation stays out of my list until the other member writes again.
        on("POST v1/chat/users/delete", q -> {
            String me = q.meId(), other = q.p("userId");
            Map<String, Object> last = s.first("messages", "room_id", Store.roomId(me, other));
            s.remove("conversation_deletes", "owner", me, "other", other);
            s.remove("conversation_tops", "owner", me, "other", other);
            s.add("conversation_deletes", "owner", me, "other", other, "upto", last == null ? 0L : Long.parseLong((String) last.get("id")));
            return ok();
        });
        on("POST v1/chat/users/top", q -> {
            String me = q.meId(), other = q.p("userId");
            s.remove("conversation_tops", "owner", me, "other", other);
            if (q.i("top", 0) == 1) s.add("conversation_tops", "owner", me, "other", other, "time", Store.now());
            return ok();
        });
        // The room's last posts, oldest first.
        on("GET v1/chatroom/history", q -> {
            String me = q.meId();
            List<Map<String, Object>> rows = s.find("messages", "group_id", q.p("groupId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : rows.subList(0, Math.min(rows.size(), q.i("offset", 50)))) {
                if (s.blocked(me, (String) m.get("from_uid"))) continue;
                Map<String, Object> u = s.users.getOrDefault((String) m.get("from_uid"), Store.map());
                Map<String, Object> profile = Store.map("user_id", m.get("from_uid"), "username", u.getOrDefault("username", ""),
                        "avatarUrl", u.isEmpty() ? "" : s.view(u, me).get("avatar"));
                out.add(0, Store.map("history_id", m.get("id"), "created", m.get("created"), "message", m.get("content"),
                        "message_type", m.get("type_id"), "room_id", m.get("room_id"), "reaction_info", m.get("reactions"),
                        "reply_info", m.get("reply_info"), "sender", Store.map("profile", profile)));
            }
            return out;
        });
    }

    /** The message id up to which owner deleted the conversation with other (0: none). */
    static long deletedUpTo(Store s, String owner, String other) {
        Map<String, Object> d = s.first("conversation_deletes", "owner", owner, "other", other);
        return d == null ? 0 : ((Number) d.get("upto")).longValue();
    }

    /** When owner pinned the conversation with other (0: not pinned). */
    static long pinnedAt(Store s, String owner, String other) {
        Map<String, Object> t = s.first("conversation_tops", "owner", owner, "other", other);
        return t == null ? 0 : ((Number) t.get("time")).longValue();
    }
}
