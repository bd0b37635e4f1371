/* Stand-in for app A's backend, which can't be had here: moments (timelines) with likes and comments,
 * blogs with votes, comments, follows and polls, and the chat history / conversation list / chat room
 * member endpoints, answered from the messages the chat WebSocket keeps. */
package stub.servera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stub.servera.ServerA.Err;
import stub.servera.ServerA.Req;
import stub.servera.ServerA.Route;

final class Feed extends Group {

    private final ChatSocket ws;

    Feed(Store s, Map<String, Route> r, ChatSocket ws) {
        super(s, r);
        this.ws = ws;
        on("POST v1/post_timeline", q -> {
            String me = q.meId(), type = q.p("type").isEmpty() ? "5" : q.p("type");
            List<String> ids = new ArrayList<>();
            for (String id : q.p("attachIds").split(",")) {
                if (id.isBlank()) continue;
                need(s.uploads.containsKey(id.trim()), 30001001, "No such upload: " + id);
                ids.add(id.trim());
                if (s.uploads.get(id.trim()).name.matches("(?i).*\\.(mp4|mov|3gp|webm)$")) type = "18";
            }
            Map<String, Object> t = s.add("timelines", "owner", me, "content", q.p("content"), "attach_ids", ids, "tag", q.p("tag"),
                    "type", type, "hashtags", q.p("tag"));
            return timeline(t, me);
        });
        on("GET v1/timelines", q -> {
            String me = q.meId(), types = q.p("type").replaceAll("[\\[\\] ]", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : s.find("timelines")) {
                if (!q.p("profId").isEmpty() && !q.p("profId").equals(t.get("owner"))) continue;
                if (!types.isEmpty() && !List.of(types.split(",")).contains(String.valueOf(t.get("type")))) continue;
                if (!q.p("hashtagId").isEmpty() && !List.of(String.valueOf(t.get("hashtags")).split(",")).contains(q.p("hashtagId"))) continue;
                if (s.blocked(me, (String) t.get("owner")) || s.blocked((String) t.get("owner"), me)) continue;
                out.add(timeline(t, me));
            }
            return q.page(out, 30);
        });
        on("GET v1/timeline", q -> timeline(timelineRow(q.p("timelineId")), q.meId()));
        on("POST v1/del_timeline", q -> {
            need(timelineRow(q.p("timelineId")).get("owner").equals(q.meId()), 30001001, "Not your moment.");
            s.remove("timelines", "id", q.p("timelineId"));
            return ok();
        });
        on("POST v1/like_timeline", q -> {
            Map<String, Object> t = timelineRow(q.p("timelineId"));
            if (!s.has("timeline_likes", "timeline", t.get("id"), "from", q.meId())) {
                s.add("timeline_likes", "timeline", t.get("id"), "from", q.meId());
                s.notify((String) t.get("owner"), q.meId(), 10, "liked your moment", "timeline_id", t.get("id"));
            }
            return ok();
        });
        on("POST v1/cancel_like_timeline", q -> {
            s.remove("timeline_likes", "timeline", q.p("timelineId"), "from", q.meId());
            return ok();
        });
        on("GET v1/get/timeline/likes", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : s.find("timeline_likes", "timeline", q.p("timelineId"))) {
                Map<String, Object> m = s.brief((String) l.get("from"), q.meId(), false);
                m.put("likeCreated", l.get("created"));
                m.put("timelineId", l.get("timeline"));
                out.add(m);
            }
            return q.page(out, 20);
        });
        on("GET v1/get/timeline/comments", q -> q.page(timelineComments(q.p("timelineId"), q.meId()), 10));
        on("POST v1/add/timeline/comment", q -> {
            Map<String, Object> t = timelineRow(q.p("timelineId"));
            Map<String, Object> c = s.add("timeline_comments", "timeline", t.get("id"), "from", q.meId(), "content", q.p("content"), "at", q.p("atCommentId"));
            s.notify((String) t.get("owner"), q.meId(), 11, "New comment on your moment from", "timeline_id", t.get("id"));
            return Store.map("commentId", c.get("id"));
        });
        on("GET v1/del/timeline/comment", q -> {
            Map<String, Object> c = s.first("timeline_comments", "id", q.p("commentId"));
            need(c != null && (q.meId().equals(c.get("from")) || q.meId().equals(timelineRow((String) c.get("timeline")).get("owner"))), 30001001, "No such comment.");
            s.remove("timeline_comments", "id", q.p("commentId"));
            return ok();
        });

        on("POST v1/blog/create", q -> {
            Map<String, Object> b = s.add("blogs", "owner", q.meId());
            fill(b, q);
            for (Map<String, Object> f : s.find("follows", "to", q.meId())) {
                s.notify((String) f.get("from"), q.meId(), 17, "posted a new blog", "blog_id", b.get("id"), "blog_title", b.getOrDefault("title", ""));
            }
            return null;
        });
        on("POST v1/blog/update", q -> {
            fill(ownBlog(q, blogIdOf(q)), q);
            return null;
        });
        on("POST v1/blog/delete", q -> {
            ownBlog(q, q.p("blogId"));
            s.remove("blogs", "id", q.p("blogId"));
            return null;
        });
        on("GET v1/blog/list", q -> {
            String me = q.meId();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : s.find("blogs")) {
                if (!q.p("find[userId]").isEmpty() && !q.p("find[userId]").equals(b.get("owner"))) continue;
                if (!q.p("find[hashtagId]").isEmpty() && !List.of(String.valueOf(b.getOrDefault("hashtag", "")).split(",")).contains(q.p("find[hashtagId]"))) continue;
                if (s.blocked(me, (String) b.get("owner")) || s.blocked((String) b.get("owner"), me)) continue;
                out.add(blog(b, me));
            }
            if (q.p("order").equals("popular") || q.p("order").equals("hot")) out.sort((x, y) -> Integer.compare((int) y.get("voteCnt"), (int) x.get("voteCnt")));
            return Store.map("results", q.page(out, 30));
        });
        on("GET v1/blog/info", q -> {
            Map<String, Object> b = blogRow(q.p("blogId"));
            b.put("views", ((Number) b.getOrDefault("views", 0)).intValue() + 1);
            return blog(b, q.meId());
        });
        on("POST v1/blog/vote", q -> {
            Map<String, Object> b = blogRow(q.p("blogId"));
            String me = q.meId();
            if (s.remove("blog_votes", "blog", b.get("id"), "from", me) == 0) {
                s.add("blog_votes", "blog", b.get("id"), "from", me);
                s.notify((String) b.get("owner"), me, 18, "liked your blog", "blog_id", b.get("id"), "blog_title", b.getOrDefault("title", ""));
            }
            int cnt = s.find("blog_votes", "blog", b.get("id")).size(), voted = s.has("blog_votes", "blog", b.get("id"), "from", me) ? 1 : 0;
            return Store.map("liked", voted, "like_cnt", cnt, "isVoted", s.has("blog_votes", "blog", b.get("id"), "from", me) ? 1 : 0, "voteCnt", s.find("blog_votes", "blog", b.get("id")).size());
        });
        on("GET v1/blog/vote/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : s.find("blog_votes", "blog", q.p("blogId"))) {
                Map<String, Object> m = s.brief((String) v.get("from"), q.meId(), false);
                m.put("blog_id", v.get("blog"));
                m.put("created", v.get("created"));
                out.add(m);
            }
            return q.page(out, 20);
        });
        on("POST v1/blog/comment/create", q -> {
            Map<String, Object> b = blogRow(q.p("comment[blogId]"));
            String parent = q.p("comment[parentId]");
            Map<String, Object> c = s.add("blog_comments", "blog", b.get("id"), "from", q.meId(), "content", q.p("comment[content]"),
                    "parent", parent.isEmpty() ? "0" : parent);
            Map<String, Object> replied = parent.isEmpty() ? null : s.first("blog_comments", "id", parent);
            String to = (String) (replied == null ? b.get("owner") : replied.get("from"));
            s.notify(to, q.meId(), replied == null ? 19 : 20, q.p("comment[content]"), "blog_id", b.get("id"), "blog_title", b.getOrDefault("title", ""));
            return Store.map("commentId", c.get("id"));
        });
        on("GET v1/blog/comment/tree", q -> q.page(blogComments(q.p("blogId"), "0", q.meId()), 20));
        on("GET v1/blog/comment/replies", q -> {
            Map<String, Object> c = s.first("blog_comments", "id", q.p("commentId"));
            need(c != null, 30001001, "No such comment.");
            return q.page(blogComments((String) c.get("blog"), q.p("commentId"), q.meId()), 10);
        });
        on("GET v1/blog/comment/delete", q -> {
            Map<String, Object> c = s.first("blog_comments", "id", q.p("commentId"));
            need(c != null && (q.meId().equals(c.get("from")) || q.meId().equals(blogRow((String) c.get("blog")).get("owner"))), 30001001, "No such comment.");
            s.remove("blog_comments", "id", q.p("commentId"));
            s.remove("blog_comments", "parent", q.p("commentId"));
            return null;
        });
        on("POST v1/blog/follow", q -> {
            s.user(q.p("profId"));
            if (!s.has("follows", "from", q.meId(), "to", q.p("profId"))) {
                s.add("follows", "from", q.meId(), "to", q.p("profId"));
                s.notify(q.p("profId"), q.meId(), 15, "follows your blog");
            }
            return null;
        });
        on("POST v1/blog/unfollow", q -> {
            s.remove("follows", "from", q.meId(), "to", q.p("profId"));
            return null;
        });
        on("POST v1/blog/setting/create", q -> blogSetting(q));
        on("POST v1/blog/setting/update", q -> blogSetting(q));
        on("POST v1/blog/report", q -> {
            Map<String, Object> row = rowData(q, "authorId", "reason", "attachId", "typeId", "blogId");
            row.put("from", q.meId());
            s.t("reports").add(row);
            return ok();
        });
        on("POST v1/blog/poll", q -> {
            Map<String, Object> opt = s.first("blog_polls", "id", q.p("optionId"));
            need(opt != null, 30001001, "No such poll option.");
            s.remove("poll_votes", "blog", opt.get("blog"), "from", q.meId());
            s.add("poll_votes", "blog", opt.get("blog"), "option", opt.get("id"), "from", q.meId());
            return ok();
        });

        on("GET v1/chat/history", q -> {
            String me = q.meId();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : s.find("messages", "room_id", Store.roomId(me, q.p("userId")))) out.add(history(m, me));
            s.find("messages", "room_id", Store.roomId(me, q.p("userId")), "to_uid", me).forEach(m -> m.put("read", 1));
            return q.page(out, 30);
        });
        on("GET v1/chat/users", q -> {
            String me = q.meId();
            List<String> others = new ArrayList<>();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : s.find("messages", "group_id", "0")) {
                String other = me.equals(m.get("from_uid")) ? (String) m.get("to_uid") : me.equals(m.get("to_uid")) ? (String) m.get("from_uid") : null;
                if (other == null || others.contains(other) || s.users.get(other) == null) continue;
                others.add(other);
                if (Long.parseLong((String) m.get("id")) <= Chats.deletedUpTo(s, me, other)) continue;
                Map<String, Object> v = s.view(s.users.get(other), me);
                v.put("created", m.get("created"));
                v.put("top_time", Chats.pinnedAt(s, me, other));
                v.put("last_message", m.get("content"));
                v.put("last_history_id", m.get("id"));
                v.put("last_message_sender_id", m.get("from_uid"));
                v.put("message_type", String.valueOf(m.get("type_id")));
                v.put("last_message_created", m.get("created"));
                v.put("newNumber", s.find("messages", "room_id", Store.roomId(me, other), "to_uid", me, "read", 0).size());
                out.add(v);
            }
            return q.page(out, 30);
        });
        on("POST v1/chatroom/online/list", q -> {
            String me = q.meId();
            // the app puts my own row first itself (ChatRoomOptionFragment.processData)
            List<String> ids = new ArrayList<>();
            for (String id : ws.groupMembers()) if (!ids.contains(id) && !id.equals(me)) ids.add(id);
            if (q.has("profIds")) ids.retainAll(List.of(q.p("profIds").split(",")));
            List<Map<String, Object>> out = views(ids, me);
            for (Map<String, Object> v : out) v.put("chatroomOnlineStatus", ws.groupStatus((String) v.get("userId")));
            return q.has("profIds") ? out : q.page(out, 30);
        });
    }

    private Map<String, Object> timelineRow(String id) throws Err {
        Map<String, Object> t = s.first("timelines", "id", id);
        need(t != null, 30001001, "This moment is no longer available.");
        return t;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> timeline(Map<String, Object> t, String viewer) {
        String id = (String) t.get("id");
        Map<String, Object> m = s.brief((String) t.get("owner"), viewer, false);
        List<Map<String, Object>> attachments = new ArrayList<>();
        for (String a : (List<String>) t.get("attach_ids")) {
            Store.Upload u = s.uploads.get(a);
            if (u == null) continue;
            Map<String, Object> at = Store.map("attach_id", a, "url", u.url, "thumb_url", u.url);
            // a video comes with the cover the app uploaded for it
            Store.Upload cover = u.cover == null ? null : s.uploads.get(u.cover);
            if (cover != null) at.putAll(Store.map("video", Store.map("url", u.url, "duration", u.duration), "cover", Store.map("url", cover.url)));
            attachments.add(at);
        }
        List<Map<String, Object>> likers = new ArrayList<>();
        for (Map<String, Object> l : s.find("timeline_likes", "timeline", id)) likers.add(s.brief((String) l.get("from"), viewer, false));
        List<Map<String, Object>> comments = timelineComments(id, viewer);
        m.putAll(Store.map("timelineId", id, "timelineDescr", t.get("content"), "timelineDate", t.get("created"), "timelineType", t.get("type"),
                "attachments", attachments, "liked", s.has("timeline_likes", "timeline", id, "from", viewer) ? 1 : 0,
                "likedCnt", likers.size(), "likers", likers, "comments", comments.size() > 3 ? comments.subList(0, 3) : comments,
                "commentsCount", comments.size(), "hashtags", tags(t.get("hashtags"))));
        return m;
    }

    /** TagEntity rows of a comma-separated id list. */
    private static List<Map<String, Object>> tags(Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String t : String.valueOf(ids == null ? "" : ids).split(",")) if (!t.isBlank()) out.add(Store.map("id", t.trim()));
        return out;
    }

    private List<Map<String, Object>> timelineComments(String timelineId, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.find("timeline_comments", "timeline", timelineId)) {
            Map<String, Object> m = s.brief((String) c.get("from"), viewer, false);
            m.putAll(Store.map("commentId", c.get("id"), "commentContent", c.get("content"), "commentCreated", c.get("created"), "timelineId", timelineId));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> blogRow(String id) throws Err {
        Map<String, Object> b = s.first("blogs", "id", id);
        need(b != null, 30001001, "This blog is no longer available.");
        return b;
    }

    private static String blogIdOf(Req q) {
        for (String k : q.params.keySet()) if (k.toLowerCase().contains("blogid")) return q.p(k);
        return "";
    }

    private Map<String, Object> ownBlog(Req q, String id) throws Err {
        Map<String, Object> b = blogRow(id);
        need(b.get("owner").equals(q.meId()), 30001001, "Not your blog.");
        return b;
    }

    /** Copies the blog form (keys blog[...] or plain) into the row; poll options become rows of their own. */
    private void fill(Map<String, Object> b, Req q) {
        if (q.params.keySet().stream().anyMatch(k -> k.toLowerCase().contains("poll") || k.toLowerCase().contains("option"))) s.remove("blog_polls", "blog", b.get("id"));
        for (Map.Entry<String, List<String>> e : q.params.entrySet()) {
            String k = e.getKey().replaceAll("^blog\\[|\\]$", "").replaceAll("\\]\\[.*", "").toLowerCase();
            if (k.contains("poll") || k.contains("option")) {
                for (String v : e.getValue()) for (String opt : v.split("\n")) if (!opt.isBlank()) s.add("blog_polls", "blog", b.get("id"), "descr", opt.trim());
            } else if (k.contains("attach")) {
                b.put("attach", String.join(",", e.getValue()));
            } else if (k.contains("hashtag")) {
                b.put("hashtag", String.join(",", e.getValue()));
            } else if (k.contains("title") || k.contains("content") || k.contains("youtube")) {
                b.put(k.contains("title") ? "title" : k.contains("content") ? "content" : "youtubeurl", e.getValue().get(0));
            }
        }
    }

    private Map<String, Object> blog(Map<String, Object> b, String viewer) {
        String id = (String) b.get("id");
        Map<String, Object> m = s.brief((String) b.get("owner"), viewer, false);
        List<Map<String, Object>> pics = new ArrayList<>(), polls = new ArrayList<>(), voters = new ArrayList<>(), tags = new ArrayList<>();
        for (String a : String.valueOf(b.getOrDefault("attach", "")).split(",")) {
            if (s.uploads.containsKey(a.trim())) pics.add(Store.map("attachId", a.trim(), "url", s.uploads.get(a.trim()).url));
        }
        int order = 0;
        for (Map<String, Object> p : s.t("blog_polls")) {
            if (!id.equals(p.get("blog"))) continue;
            polls.add(Store.map("blogId", id, "optionId", Long.parseLong((String) p.get("id")), "descr", p.get("descr"), "rorder", order++,
                    "cnt", s.find("poll_votes", "option", p.get("id")).size(), "polled", s.has("poll_votes", "option", p.get("id"), "from", viewer) ? 1 : 0));
        }
        for (Map<String, Object> v : s.find("blog_votes", "blog", id)) voters.add(s.brief((String) v.get("from"), viewer, false));
        for (String t : String.valueOf(b.getOrDefault("hashtag", "")).split(",")) if (!t.isBlank()) tags.add(Store.map("id", t.trim()));
        m.putAll(Store.map("blogId", id, "title", b.getOrDefault("title", ""), "content", b.getOrDefault("content", ""), "created", b.get("created"),
                "picsInfo", pics, "pollList", polls, "voters", voters, "voteCnt", voters.size(), "isVoted", s.has("blog_votes", "blog", id, "from", viewer) ? 1 : 0,
                "viewsCnt", b.getOrDefault("views", 0), "commentsCnt", s.find("blog_comments", "blog", id).size(), "hashtag", tags,
                "youtubeurl", b.getOrDefault("youtubeurl", ""), "isFollowed", s.has("follows", "from", viewer, "to", b.get("owner")) ? 1 : 0,
                "comments", blogComments(id, "0", viewer)));
        return m;
    }

    private List<Map<String, Object>> blogComments(String blogId, String parent, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.find("blog_comments", "blog", blogId, "parent", parent)) {
            Map<String, Object> m = s.brief((String) c.get("from"), viewer, false);
            List<Map<String, Object>> replies = parent.equals("0") ? blogComments(blogId, (String) c.get("id"), viewer) : List.of();
            // a comment shows its first two replies; the rest come from v1/blog/comment/replies
            m.putAll(Store.map("commentId", c.get("id"), "reply_id", c.get("id"), "blogId", blogId, "content", c.get("content"), "created", c.get("created"),
                    "replies", replies.subList(0, Math.min(2, replies.size())), "replyCnt", replies.size()));
            out.add(m);
        }
        return out;
    }

    private Object blogSetting(Req q) throws Err {
        q.me().put("blog_name", q.p("setting[name]"));
        q.me().put("blog_description", q.p("setting[description]"));
        q.me().put("exist_blog", 1);
        return Store.map("title", q.p("setting[name]"), "content", q.p("setting[description]"));
    }

    /** A stored message as ChatUserHistoryItemEntity reads it. */
    private Map<String, Object> history(Map<String, Object> m, String viewer) {
        Map<String, Object> u = s.users.getOrDefault((String) m.get("from_uid"), Store.map());
        Map<String, Object> profile = Store.map("user_id", m.get("from_uid"), "username", u.getOrDefault("username", ""),
                "age", Store.age(u.get("birthday")), "gender", u.getOrDefault("gender", 0), "member", u.getOrDefault("member", 0),
                "online", s.online.containsKey((String) m.get("from_uid")) ? 1 : 0, "avatarUrl", u.isEmpty() ? "" : s.view(u, viewer).get("avatar"));
        return Store.map("history_id", m.get("id"), "created", m.get("created"), "message", m.get("content"), "message_type", m.get("type_id"),
                "room_id", m.get("room_id"), "url", m.get("url"), "width", m.get("width"), "height", m.get("height"), "duration", m.get("duration"),
                "message_status", ((Number) m.get("read")).intValue() == 1 ? 0x10 : 0, "x_info", m.get("x_info"),
                "reaction_info", m.get("reactions"), "reply_info", m.get("reply_info"),
                "sender", Store.map("location", u.getOrDefault("location", Store.map()), "profile", profile));
    }
}
