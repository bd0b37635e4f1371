// Stand-in for app B's REST backend, which can't be had here: moments (posts with photos, likes, comments), blogs (posts, votes, comments) and the notification inbox.
package stub.serverb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.serverb.Profiles.str;
import static stub.serverb.ServerB.ok;

final class Feed {
    static void register(ServerB s) {
        Store st = s.store;
        // Moments. A moment groups the photos sent with one app_generated_id.
        // posted_enable "1": a moment with this app_generated_id was sent before (a repeat).
        s.on("upload_moment", r -> {
            boolean repeat = sentBefore(st, r);
            Map<String, Object> m = moment(st, r);
            if (r.files.containsKey("file")) {
                Map<String, Object> p = Photos.addPhoto(st, r.me, "25", st.saveFile(r.files.get("file"), ".jpg"), "");
                p.put("moment", m.get("id"));
                return ok("picture", Photos.picture(r, p), "posted_enable", repeat ? "1" : "0", "activity_id", m.get("id"));
            }
            return ok("posted_enable", repeat ? "1" : "0", "activity_id", m.get("id"));
        });
        s.on("upload_moment_text", r -> {
            boolean repeat = sentBefore(st, r);
            return ok("activity_id", moment(st, r).get("id"), "posted_enable", repeat ? "1" : "0");
        });
        s.on("get_moments", r -> {
            List<Object> res = new ArrayList<>();
            List<Map<String, Object>> rows = st.rows("moment");
            for (int i = rows.size() - 1; i >= 0; i--) {
                Map<String, Object> m = rows.get(i);
                Map<String, Object> u = st.user((String) m.get("owner"));
                if (u == null || Profiles.blocked(st, u, r.me)) continue;
                if (!r.get("prof_id").isEmpty() && !r.get("prof_id").equals(m.get("owner"))) continue;
                if (!r.get("activity_type").isEmpty() && !Profiles.csv(r.get("activity_type")).contains(str(m, "type"))) continue;
                if (!r.get("match_gender").isEmpty() && !Profiles.csv(r.get("match_gender")).contains(str(u, "gender"))) continue;
                int age = Profiles.age(u);
                if (r.num("match_min_age", 0) > age || r.num("match_max_age", 999) < age) continue;
                if ("1".equals(r.get("photo_only")) && st.find("photo", "moment", m.get("id")).isEmpty()) continue;
                res.add(activity(st, r, m, r.num("comment_cnt", 3)));
            }
            int size = r.num("offset", 20) > 0 ? r.num("offset", 20) : 20;
            List<Object> page = ServerB.page(res, r.num("page_num", 0) * size, size);
            return ok("res", page, "page_record_count", page.size());
        });
        s.on("get_activity_details", r -> {
            Map<String, Object> m = st.first("moment", "id", r.get("activity_id"));
            if (m == null) throw new ServerB.Fail("-1", "This moment was deleted");
            m.put("views", (Integer) m.getOrDefault("views", 0) + 1);
            // activity_comment_status: the asked-for comment (comment_id) as {"<id>": "1"}, or "0" once deleted
            String cid = r.get("comment_id");
            String status = cid.isEmpty() ? "{}" : com.alibaba.fastjson.JSON.toJSONString(Map.of(cid, st.first("moment_comment", "id", cid) != null ? "1" : "0"));
            return ok("res", List.of(activity(st, r, m, Integer.MAX_VALUE)), "page_record_count", 1, "activity_comment_status", status);
        });
        s.on("post_activity_like", r -> {
            Map<String, Object> m = st.first("moment", "id", r.get("activity_id"));
            if (m == null) throw new ServerB.Fail("-1", "This moment was deleted");
            if (st.link("moment_like", (String) r.me.get("usr_id"), r.get("activity_id")))
                notify(st, (String) m.get("owner"), r.me, "21", m.get("id"));
            return ok();
        });
        s.on("get_activity_like_list", r -> {
            List<Object> res = new ArrayList<>();
            for (Map<String, Object> l : st.find("moment_like", "to", r.get("activity_id"))) {
                Map<String, Object> u = st.user((String) l.get("from"));
                if (u != null) res.add(ok("usr_id", u.get("usr_id"), "user_item", Profiles.item(st, r, u, r.me)));
            }
            int size = r.num("offset", 15) > 0 ? r.num("offset", 15) : 15;
            return ok("res", ServerB.page(res, r.num("page_num", 0) * size, size));
        });
        s.on("post_activity_comment", r -> {
            Map<String, Object> m = st.first("moment", "id", r.get("activity_id"));
            if (m == null) throw new ServerB.Fail("-1", "This moment was deleted");
            Map<String, Object> c = st.add("moment_comment", "moment", m.get("id"), "owner", r.me.get("usr_id"), "text", r.get("text"));
            Map<String, Object> n = notify(st, (String) m.get("owner"), r.me, "22", m.get("id"));
            if (n != null) n.put("comment", c.get("id"));
            return ok("comment_id", c.get("id"));
        });
        s.on("get_moment_comments", r -> {
            List<Object> res = comments(st, r, r.get("activity_id"));
            return ok("res", ServerB.page(res, r.num("from", 0), r.num("offset", 0) > 0 ? r.num("offset", 0) : res.size()));
        });
        s.on("delete_moments", r -> {
            st.remove("moment", "id", r.get("activity_id"), "owner", r.me.get("usr_id"));
            return ok();
        });
        s.on("delete_moment_comments", r -> {
            Map<String, Object> c = st.first("moment_comment", "id", r.get("comment_id"));
            if (c != null && (r.me.get("usr_id").equals(c.get("owner"))
                    || st.has("moment", "id", c.get("moment"), "owner", r.me.get("usr_id")))) st.rows("moment_comment").remove(c);
            return ok();
        });
        // Blogs. A blog post with a reply_blog_id is a comment on that post.
        s.on("blog_post", r -> {
            Map<String, Object> b;
            if ("1".equals(r.get("edit"))) {
                b = st.first("blog", "id", r.get("comment_id").isEmpty() ? r.get("blog_id") : r.get("comment_id"), "owner", r.me.get("usr_id"));
                if (b == null) throw new ServerB.Fail("-1", "This post was deleted");
            } else {
                b = st.add("blog", "owner", r.me.get("usr_id"), "parent", r.get("reply_blog_id"), "reply_to", r.get("reply_to_id"));
            }
            b.put("title", r.get("title"));
            b.put("text", r.get("content"));
            if (r.files.containsKey("file")) b.put("pic", Photos.picture(r, Photos.addPhoto(st, r.me, "blog", st.saveFile(r.files.get("file"), ".jpg"), "")).get("picture"));
            Map<String, Object> parent = st.first("blog", "id", b.get("parent"));
            if (parent != null) notify(st, (String) parent.get("owner"), r.me, "23", parent.get("id"));
            return ok("blog_id", parent != null ? parent.get("id") : b.get("id"), "comment_id", parent != null ? b.get("id") : "",
                    "blog_pic", b.getOrDefault("pic", ""));
        });
        s.on("get_blogs", r -> {
            List<Object> res = new ArrayList<>();
            for (Map<String, Object> b : st.find("blog", "parent", "")) {
                Map<String, Object> u = st.user((String) b.get("owner"));
                if (u != null && !Profiles.blocked(st, u, r.me)) res.add(blog(st, r, b, true));
            }
            java.util.Collections.reverse(res);
            if ("1".equals(r.get("order_by")))
                res.sort((a, b) -> Integer.compare((Integer) ((Map<?, ?>) b).get("vote_cnt"), (Integer) ((Map<?, ?>) a).get("vote_cnt")));
            int size = r.num("offset", 20) > 0 ? r.num("offset", 20) : 20;
            List<Object> page = ServerB.page(res, r.num("page_num", 0) * size, size);
            return ok("res", page, "page_record_count", page.size(), "blog_info", blogInfo(r.me));
        });
        // One post with its comments (message_list, oldest first); each look counts as a view.
        s.on("get_blog_details", r -> {
            Map<String, Object> b = st.first("blog", "id", r.get("blog_id"), "parent", "");
            if (b == null) throw new ServerB.Fail("-1", "This post was deleted");
            b.put("views", (Integer) b.getOrDefault("views", 0) + 1);
            Map<String, Object> d = blog(st, r, b, false);
            List<Object> messages = new ArrayList<>();
            for (Map<String, Object> c : st.find("blog", "parent", b.get("id"))) {
                Map<String, Object> u = st.user((String) c.get("owner")), to = st.user(str(c, "reply_to"));
                if (u != null) messages.add(ok("comment_id", c.get("id"), "author_id", c.get("owner"), "text", c.get("text"),
                        "reply_to", to == null ? "" : to.get("username"), "reply_to_id", to == null ? "" : to.get("usr_id"),
                        "user_item", Profiles.item(st, r, u, r.me)));
            }
            d.put("message_list", messages);
            d.put("comments", messages.size());
            d.put("views", b.get("views"));
            return d;
        });
        // The caller's blog title and description.
        s.on("blog_setting", r -> {
            r.me.put("blog_title", r.get("blog_name"));
            r.me.put("blog_descr", r.get("blog_description"));
            return ok();
        });
        s.on("get_blog_info", r -> {
            Map<String, Object> u = st.user(r.get("prof_id"));
            if (u == null) throw new ServerB.Fail("125", "This profile is not available");
            List<Object> res = new ArrayList<>();
            for (Map<String, Object> b : st.find("blog", "parent", "", "owner", u.get("usr_id"))) res.add(0, blog(st, r, b, true));
            int size = r.num("offset", 20) > 0 ? r.num("offset", 20) : 20;
            List<Object> page = ServerB.page(res, r.num("page_num", 0) * size, size);
            Map<String, Object> info = blogInfo(u);
            info.put("user_item", Profiles.item(st, r, u, r.me));
            info.put("blog_count", res.size());
            return ok("res", page, "page_record_count", page.size(), "blog_info", info);
        });
        s.on("blog_vote", r -> {
            Map<String, Object> b = st.first("blog", "id", r.get("blog_id"));
            if (b == null) throw new ServerB.Fail("-1", "This post was deleted");
            if (st.link("blog_vote", (String) r.me.get("usr_id"), r.get("blog_id"))) notify(st, (String) b.get("owner"), r.me, "24", b.get("id"));
            return ok();
        });
        s.on("delete_blog", r -> {
            st.remove("blog", "id", r.get("blog_id"), "owner", r.me.get("usr_id"));
            st.remove("blog", "parent", r.get("blog_id"));
            return ok();
        });
        s.on("delete_blog_comment", r -> {
            Map<String, Object> c = st.first("blog", "id", r.get("comment_id"));
            if (c != null && (r.me.get("usr_id").equals(c.get("owner")) || st.has("blog", "id", c.get("parent"), "owner", r.me.get("usr_id"))))
                st.rows("blog").remove(c);
            return ok();
        });
        // Notification inbox: likes and comments on the caller's moments and blogs.
        s.on("get_notifications", r -> {
            List<Object> res = new ArrayList<>();
            List<String> types = Profiles.csv(r.get("custom_type"));
            List<Map<String, Object>> rows = st.find("notification", "to", r.me.get("usr_id"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                Map<String, Object> n = rows.get(i);
                Map<String, Object> u = st.user((String) n.get("from"));
                if (u == null || (!types.isEmpty() && !types.contains(str(n, "type")))) continue;
                Map<String, Object> m = st.first("moment", "id", n.get("about"));
                Map<String, Object> data = m != null ? activity(st, r, m, 0) : ok("activity_id", n.get("about"));
                if (n.containsKey("comment")) data.put("activity_comment_id", n.get("comment"));
                res.add(ok("notification_id", n.get("id"), "notification_type", n.get("type"), "activity_data", data,
                        "user_item", Profiles.item(st, r, u, r.me), "timestamp", (Long) n.get("time") / 1000));
                n.put("seen", true);
            }
            return ok("res", res);
        });
        s.on("remove_notification", r -> {
            st.remove("notification", "id", r.get("notification_id"), "to", r.me.get("usr_id"));
            return ok();
        });
    }

    static int unreadNotifications(Store st, Map<String, Object> me) {
        int n = 0;
        for (Map<String, Object> row : st.find("notification", "to", me.get("usr_id"))) if (!Boolean.TRUE.equals(row.get("seen"))) n++;
        return n;
    }

    /** Notification types: 21 like and 22 comment on a moment, 23 comment and 24 vote on a blog post. */
    private static Map<String, Object> notify(Store st, String to, Map<String, Object> from, String type, Object about) {
        return to.equals(from.get("usr_id")) ? null : st.add("notification", "to", to, "from", from.get("usr_id"), "type", type, "about", about);
    }

    private static boolean sentBefore(Store st, Req r) {
        return !r.get("app_generated_id").isEmpty() && st.first("moment", "owner", r.me.get("usr_id"), "key", r.get("app_generated_id")) != null;
    }

    private static Map<String, Object> moment(Store st, Req r) {
        String key = r.get("app_generated_id");
        Map<String, Object> m = key.isEmpty() ? null : st.first("moment", "owner", r.me.get("usr_id"), "key", key);
        if (m == null) m = st.add("moment", "owner", r.me.get("usr_id"), "key", key, "text", r.get("descrip"), "type", "2");
        return m;
    }

    private static List<Object> comments(Store st, Req r, Object momentId) {
        List<Object> res = new ArrayList<>();
        for (Map<String, Object> c : st.find("moment_comment", "moment", momentId)) {
            Map<String, Object> u = st.user((String) c.get("owner"));
            if (u != null) res.add(0, ok("id", c.get("id"), "activity_id", momentId, "text", c.get("text"),
                    "user_item", Profiles.item(st, r, u, r.me), "activity_comment_status", "1", "like_cnt", "0", "liked", "0"));
        }
        return res;
    }

    /** One moment as the app's ActivityItemBean, with its author's data, photos, likes and the last commentCount comments. */
    private static Map<String, Object> activity(Store st, Req r, Map<String, Object> m, int commentCount) {
        Map<String, Object> u = st.user((String) m.get("owner"));
        Map<String, Object> a = u == null ? ok() : Profiles.item(st, r, u, r.me);
        List<Object> images = new ArrayList<>(), likes = new ArrayList<>();
        for (Map<String, Object> p : st.find("photo", "moment", m.get("id"))) images.add(Photos.picture(r, p));
        for (Map<String, Object> l : st.find("moment_like", "to", m.get("id"))) {
            Map<String, Object> lu = st.user((String) l.get("from"));
            if (lu != null) likes.add(0, ok("usr_id", lu.get("usr_id"), "user_item", Profiles.item(st, r, lu, r.me)));
        }
        List<Object> comments = comments(st, r, m.get("id"));
        a.put("activity_id", m.get("id"));
        a.put("activity_type", m.get("type"));
        a.put("activity_desc", m.get("text"));
        a.put("activity_title", "");
        a.put("timestamp", ago(m) + " ago");
        a.put("new_images", images);
        a.put("like_cnt", String.valueOf(likes.size()));
        a.put("like_list", likes);
        a.put("liked", st.has("moment_like", "from", r.me.get("usr_id"), "to", m.get("id")) ? "1" : "0");
        a.put("comment_cnt", String.valueOf(comments.size()));
        a.put("comment_list", ServerB.page(comments, 0, commentCount));
        a.put("commented", st.has("moment_comment", "moment", m.get("id"), "owner", r.me.get("usr_id")));
        a.put("viewd_times", String.valueOf(m.getOrDefault("views", 0)));
        a.put("hide_profile", 0);
        return a;
    }

    /** How long ago a post was made, as the app shows it ("5Min", "3H", "2D"; the blog pages add "ago"). */
    static String ago(Map<String, Object> row) {
        long min = Math.max(1, (System.currentTimeMillis() - (Long) row.get("time")) / 60000);
        return min < 60 ? min + "Min" : min < 24 * 60 ? min / 60 + "H" : min / (24 * 60) + "D";
    }

    /** A member's blog title and description as the app's BlogInfoBean. */
    private static Map<String, Object> blogInfo(Map<String, Object> u) {
        return ok("blog_title", u.getOrDefault("blog_title", ""), "blog_descr", u.getOrDefault("blog_descr", ""));
    }

    /** One blog post as the app's BlogBean; withComments adds its comment posts. */
    private static Map<String, Object> blog(Store st, Req r, Map<String, Object> b, boolean withComments) {
        Map<String, Object> u = st.user((String) b.get("owner"));
        List<Object> comments = new ArrayList<>(), voters = new ArrayList<>();
        if (withComments) for (Map<String, Object> c : st.find("blog", "parent", b.get("id"))) {
            Map<String, Object> cb = blog(st, r, c, false);
            cb.put("comment_id", c.get("id"));
            cb.put("message_id", c.get("id"));
            cb.put("blog_id", b.get("id"));
            comments.add(cb);
        }
        for (Map<String, Object> v : st.find("blog_vote", "to", b.get("id"))) {
            Map<String, Object> vu = st.user((String) v.get("from"));
            if (vu != null) voters.add(Profiles.item(st, r, vu, r.me));
        }
        return ok("blog_id", b.get("id"), "author_id", b.get("owner"), "usr_id", b.get("owner"), "topic", b.get("title"), "text", b.get("text"),
                "blog_pic", b.getOrDefault("pic", ""), "date_posted", ago(b),
                "user_item", u == null ? ok() : Profiles.item(st, r, u, r.me), "vote_cnt", voters.size(),
                "voted", st.has("blog_vote", "from", r.me.get("usr_id"), "to", b.get("id")) ? 1 : 0, "voter_list", voters,
                "comments", comments.size(), "comment_list", comments,
                "commented", st.has("blog", "parent", b.get("id"), "owner", r.me.get("usr_id")) ? 1 : 0, "posted_enable", "1");
    }
}
