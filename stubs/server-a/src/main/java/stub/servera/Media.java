/* Stand-in for app A's backend, which can't be had here: uploads (multipart kept on disk), my photos
 * and videos, photo likes and comments, private album requests and profile comments. */
package stub.servera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stub.servera.ServerA.Err;
import stub.servera.ServerA.Req;
import stub.servera.ServerA.Route;

final class Media extends Group {

    Media(Store s, Map<String, Route> r) {
        super(s, r);
        on("POST v1/upload_file", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Upload u : q.uploads) {
                u.cover = q.has("coverAttachId") ? q.p("coverAttachId") : null;
                u.duration = q.i("duration", 0);
                out.add(Store.map("attach_id", u.id, "url", u.url, "thumb_url", u.url));
            }
            return out;
        });
        on("POST v1/upload_picture", q -> {
            String me = q.meId();
            List<Map<String, Object>> out = new ArrayList<>();
            // the app's photo types: 1 public, 2 private, 4 a new main photo (public)
            int priv = q.i("photoType", q.i("type", 0)) == 2 ? 1 : 0;
            for (Store.Upload u : q.uploads) {
                s.add("photos", "id", u.id, "owner", me, "url", u.url, "private", priv, "order", s.find("photos", "owner", me).size());
            }
            for (Map<String, Object> p : s.photos(me, priv, me)) {
                for (Store.Upload u : q.uploads) if (u.id.equals(p.get("attach_id"))) out.add(p);
            }
            return out;
        });
        on("POST v1/crop_picture", q -> {
            Map<String, Object> p = mine(q, q.p("attachId"));
            p.put("crop_info", Store.map("left", q.p("x0"), "top", q.p("y0"),
                    "width", String.valueOf(q.i("x1", 0) - q.i("x0", 0)), "height", String.valueOf(q.i("y1", 0) - q.i("y0", 0))));
            return photo(q, p);
        });
        on("POST v1/crop/user/photo", q -> {
            Map<String, Object> p = mine(q, q.p("attachId"));
            Map<String, Object> crop = Store.map();
            for (Map.Entry<String, List<String>> e : q.params.entrySet()) if (!e.getKey().equals("attachId")) crop.put(e.getKey(), e.getValue().get(0));
            p.put("crop_info", crop);
            return ok();
        });
        on("POST v1/delete_photo", q -> {
            // the main photo goes with it: the first photo left becomes the main one
            if (mine(q, q.p("attachId")).get("url").equals(q.me().get("avatar"))) q.me().remove("avatar");
            s.remove("photos", "id", q.p("attachId"));
            return ok();
        });
        on("POST v1/set_avatar", q -> {
            Map<String, Object> p = mine(q, q.p("attachId"));
            q.me().put("avatar", p.get("url"));
            p.put("order", -1 - s.t("photos").size());
            return ok();
        });
        on("POST v1/change_photo_type", q -> {
            mine(q, q.p("attachId")).put("private", q.i("photoType", 0) == 1 ? 1 : 0);
            return ok();
        });
        on("POST v1/photos/sort", q -> {
            List<String> ids = q.all("attachIds[]");
            for (int i = 0; i < ids.size(); i++) mine(q, ids.get(i)).put("order", i);
            return Store.map("photos", s.photos(q.meId(), q.i("type", 0) == 1 ? 1 : 0, q.meId()));
        });
        on("POST v1/photo/info/update", q -> {
            Map<String, Object> p = mine(q, q.p("attachId"));
            for (Map.Entry<String, List<String>> e : q.params.entrySet()) if (!e.getKey().equals("attachId")) p.put(e.getKey(), e.getValue().get(0));
            return ok();
        });
        on("POST v1/like/user/photo", q -> {
            String me = q.meId(), id = q.p("attachId");
            need(s.has("photos", "id", id), 30001001, "No such photo.");
            s.remove("photo_likes", "attach_id", id, "from", me);
            if (!q.p("likeType").equals("0") && !q.p("likeType").equals("cancel")) s.add("photo_likes", "attach_id", id, "from", me);
            return ok();
        });
        on("GET v1/photo/comment/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : s.find("photo_comments", "attach_id", q.p("attachId"))) {
                Map<String, Object> m = s.brief((String) c.get("from"), q.meId(), true);
                m.put("comment_id", c.get("id"));
                m.put("comment_content", c.get("content"));
                out.add(m);
            }
            return q.page(out, 30);
        });
        on("POST v1/photo/comment", q -> {
            String me = q.meId();
            need(s.has("photos", "id", q.p("attachId")), 30001001, "No such photo.");
            s.add("photo_comments", "attach_id", q.p("attachId"), "from", me, "to", q.p("profId"), "content", q.p("content"));
            return ok();
        });
        on("GET v1/photo/comment/del", q -> {
            String me = q.meId();
            Map<String, Object> c = s.first("photo_comments", "id", q.p("commentId"));
            need(c != null && (me.equals(c.get("from")) || me.equals(c.get("to"))), 30001001, "No such comment.");
            s.remove("photo_comments", "id", q.p("commentId"));
            return ok();
        });
        on("POST v1/profile/video/create", q -> {
            String me = q.meId();
            Store.Upload v = s.uploads.get(q.p("attachId")), c = s.uploads.get(q.p("coverAttachId"));
            need(v != null, 30001001, "No such upload.");
            Map<String, Object> row = s.add("videos", "owner", me, "attach_id", v.id, "url", v.url, "cover_url", c == null ? "" : c.url,
                    "descr", q.p("descr"), "type", q.i("type", 1), "tag", q.p("tag"), "status", 1);
            q.me().put("profileVideo", videos(me));
            return video(row);
        });
        on("POST v1/profile/video/delete", q -> {
            s.remove("videos", "owner", q.meId(), "attach_id", q.p("videoId"));
            q.me().put("profileVideo", videos(q.meId()));
            return ok();
        });
        on("POST v1/profile/video/verify", q -> {
            // a profile video of mine, or a video just uploaded for the check
            need(s.has("videos", "owner", q.meId(), "attach_id", q.p("videoId")) || s.uploads.containsKey(q.p("videoId")), 30001001, "No such video.");
            q.me().put("verified", 2);
            return ok();
        });
        on("POST v1/photo/request/add", q -> {
            String me = q.meId(), to = q.p("profId");
            s.user(to);
            s.remove("photo_requests", "from", me, "to", to);
            s.add("photo_requests", "from", me, "to", to, "status", 1, "new", 1);
            s.notify(to, me, 14, "asked you to add photos");
            return ok();
        });
        on("POST v1/photo/request/read", q -> {
            s.find("photo_requests", "to", q.meId(), "from", q.p("profId")).forEach(x -> x.put("new", 0));
            return ok();
        });
        on("GET v1/photo/request/list", q -> q.page(requesters(q, "photo_requests", "0"), 30));
        on("GET v1/who/custom/private/album", q -> q.page(requesters(q, "album_requests", q.p("status")), 30));
        for (String type : List.of("share", "accept", "reject")) {
            on("POST v1/" + type + "/private/album", q -> album(q, type));
        }
        on("GET v1/profile/comment/list", q -> {
            String me = q.meId(), id = q.p("profId").isEmpty() ? me : q.p("profId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : s.find("profile_comments", "to", id)) {
                if (!id.equals(me) && "1".equals(String.valueOf(c.get("hidden_by_owner"))) && !me.equals(c.get("from"))) continue;
                out.add(s.profileComment(c, me));
            }
            return q.page(out, 30);
        });
        on("POST v1/profile/comment/add", q -> {
            String me = q.meId(), to = q.p("profId");
            s.user(to);
            need(!s.blocked(to, me), 30001033, "The user has blocked you.");
            s.add("profile_comments", "from", me, "to", to, "text", q.p("text"), "hidden_by_owner", 0);
            s.notify(to, me, 9, "commented on your profile");
            return ok();
        });
        on("POST v1/profile/comment/delete", q -> {
            String me = q.meId();
            Map<String, Object> c = s.first("profile_comments", "id", q.p("commentId"));
            need(c != null && (me.equals(c.get("from")) || me.equals(c.get("to"))), 30001001, "No such comment.");
            s.remove("profile_comments", "id", q.p("commentId"));
            return ok();
        });
        on("POST v1/profile/comment/hide", q -> {
            Map<String, Object> c = s.first("profile_comments", "id", q.p("commentId"), "to", q.meId());
            need(c != null, 30001001, "No such comment.");
            c.put("hidden_by_owner", q.p("action").equals("hide") || q.p("action").equals("1") ? 1 : 0);
            return ok();
        });
    }

    /** My photo row by attach id. */
    private Map<String, Object> mine(Req q, String attachId) throws Err {
        Map<String, Object> p = s.first("photos", "id", attachId, "owner", q.meId());
        need(p != null, 30001001, "No such photo.");
        return p;
    }

    private Map<String, Object> photo(Req q, Map<String, Object> row) throws Err {
        for (Map<String, Object> p : s.photos(q.meId(), ((Number) row.get("private")).intValue(), q.meId())) {
            if (p.get("attach_id").equals(row.get("id"))) return p;
        }
        return Store.map();
    }

    private List<Map<String, Object>> videos(String owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : s.find("videos", "owner", owner)) out.add(video(v));
        return out;
    }

    private static Map<String, Object> video(Map<String, Object> v) {
        return Store.map("attach_id", v.get("attach_id"), "url", v.get("url"), "cover_url", v.get("cover_url"), "descr", v.get("descr"),
                "created", v.get("created"), "status", v.get("status"), "liked_cnt", 0, "i_liked", 0);
    }

    /**
     * ManagePhotoUserEntity rows of users who asked me to add photos (photo_requests) or to see my
     * private album (album_requests); status filter when not "0" / empty.
     */
    private List<Map<String, Object>> requesters(Req q, String table, String status) throws Err {
        String me = q.meId();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.find(table, "to", me)) {
            if (!status.isEmpty() && !status.equals("0") && !status.equals(String.valueOf(r.get("status")))) continue;
            Map<String, Object> m = s.brief((String) r.get("from"), me, true);
            m.put("created", r.get("created"));
            m.put("is_new", r.get("new"));
            m.put("can_access_my_private", s.has("album_access", "owner", me, "viewer", r.get("from")) ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /** share / accept give userId access to my private album, reject refuses the request. */
    private Object album(Req q, String type) throws Err {
        String me = q.meId(), other = q.p("userId");
        s.user(other);
        s.find("album_requests", "from", other, "to", me).forEach(r -> {
            r.put("status", type.equals("reject") ? 3 : 2);
            r.put("new", 0);
        });
        if (!type.equals("reject") && !s.has("album_access", "owner", me, "viewer", other)) {
            s.add("album_access", "owner", me, "viewer", other);
            s.notify(other, me, type.equals("share") ? 13 : 12, "shared private photos with you");
        }
        if (type.equals("reject")) s.remove("album_access", "owner", me, "viewer", other);
        return ok();
    }
}
