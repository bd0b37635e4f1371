// Stand-in for app B's REST backend, which can't be had here: photo uploads kept on disk (albums 1 public, 11 private, 9 extra, 2 avatar), album order and private-album access.
package stub.serverb;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.serverb.ServerB.ok;

final class Photos {
    /** Photos an album may hold before can_upload_photo says no. */
    private static final int ALBUM_LIMIT = 30;

    static void register(ServerB s) {
        Store st = s.store;
        s.on("upload_photo", r -> upload(st, r, "1"));
        s.on("upload_extra_photo", r -> upload(st, r, r.get("album_type").isEmpty() ? "11" : r.get("album_type")));
        s.on("upload_avatar", r -> upload(st, r, "2"));
        s.on("upload_photo_from_url", r -> ok("picture", List.of(picture(r, addPhoto(st, r.me, "1", null, r.get("picture_url"))))));
        s.on("upload_extra_photo_from_url", r -> ok("picture", List.of(picture(r, addPhoto(st, r.me, r.get("album_type"), null, r.get("picture_url"))))));
        s.on("can_upload_photo", r -> ok("result",
                st.find("photo", "owner", r.me.get("usr_id"), "album", "1".equals(r.get("isPrivate")) ? "11" : "1").size() < ALBUM_LIMIT ? "1" : "0"));
        s.on("set_album_order", r -> {
            List<String> order = JSON.parseArray(r.get("order").isEmpty() ? "[]" : r.get("order"), String.class);
            // the app names the public album "" here
            String album = r.get("album_type").isEmpty() ? "1" : r.get("album_type");
            for (Map<String, Object> p : st.find("photo", "owner", r.me.get("usr_id"), "album", album)) {
                int i = order.indexOf(String.valueOf(p.get("id")));
                p.put("order", i < 0 ? order.size() : i);
            }
            return ok();
        });
        s.on("delete_photo", r -> {
            if (st.remove("photo", "owner", r.me.get("usr_id"), "id", r.get("item_id")) == 0) throw new ServerB.Fail("-1", "No such photo");
            return ok();
        });
        // Who asked me for my photos (not yet answered, approved 0) and whom I let see the private album (approved 1).
        s.on("get_photo_request", r -> {
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> q : st.find("album_request", "to", r.me.get("usr_id"))) all.add(access(st, r, q, 0));
            for (Map<String, Object> g : st.find("album_grant", "from", r.me.get("usr_id"))) all.add(access(st, r, g, 1));
            all.removeIf(java.util.Objects::isNull);
            return ok("res", ServerB.page(all, r.num("from", 0), r.num("offset", 25)));
        });
        // Chat picture (messages module): kept like any photo, outside the albums.
        s.on("upload_with_p", r -> {
            byte[] data = r.files.values().stream().findFirst().orElseThrow(() -> new ServerB.Fail("-1", "No file"));
            Map<String, Object> p = addPhoto(st, r.me, "chat", st.saveFile(data, ".jpg"), "");
            // The picture's size, which the chat message carries (ix, iy).
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
            return ok("picture", url(r, p), "ix", img == null ? 0 : img.getWidth(), "iy", img == null ? 0 : img.getHeight(), "lifetime", 0);
        });
        s.on("request_private_album", r -> requestAlbum(st, r));
        s.on("send_photo_request", r -> requestAlbum(st, r));
        s.on("open_private_album_to_user", r -> {
            st.link("album_grant", (String) r.me.get("usr_id"), r.get("prof_id"));
            st.remove("album_request", "from", r.get("prof_id"), "to", r.me.get("usr_id"));
            return ok();
        });
        s.on("approve_private_album_request", r -> {
            boolean approve = !"0".equals(r.get("approve")) && !"1".equals(r.get("delete"));
            int had = st.remove("album_request", "from", r.get("prof_id"), "to", r.me.get("usr_id"));
            if (approve) st.link("album_grant", (String) r.me.get("usr_id"), r.get("prof_id"));
            else st.remove("album_grant", "from", r.me.get("usr_id"), "to", r.get("prof_id"));
            return ok("result", had > 0 || approve ? "1" : "0");
        });
        // Instagram strip: the app posts the pictures it read from Instagram as JSON {"data": [...]}; the profile shows them back.
        s.on("syn_instagram_pictures", r -> {
            r.me.put("instagram_pictures", JSON.parseObject(r.get("_body")).getJSONArray("data"));
            return ok("results", 1);
        });
    }

    /** The other member of an access row, as a list item with when it was made and whether it is granted. */
    private static Map<String, Object> access(Store st, Req r, Map<String, Object> row, int approved) {
        Map<String, Object> u = st.user(String.valueOf(row.get(approved == 1 ? "to" : "from")));
        if (u == null) return null;
        Map<String, Object> m = Profiles.item(st, r, u, r.me);
        m.put("sent_date", java.time.Instant.ofEpochMilli((Long) row.get("time")).toString().substring(0, 10));
        m.put("approved", approved);
        m.put("hidden_by_owner", 0);
        return m;
    }

    private static Object requestAlbum(Store st, Req r) {
        if (st.user(r.get("prof_id")) == null) throw new ServerB.Fail("125", "This profile is not available");
        st.link("album_request", (String) r.me.get("usr_id"), r.get("prof_id"));
        return ok();
    }

    private static Object upload(Store st, Req r, String album) throws Exception {
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) throw new ServerB.Fail("-1", "No photo was sent");
        if (!r.get("md5").isEmpty() && !r.get("md5").equalsIgnoreCase(md5(data))) throw new ServerB.Fail("-1", "The photo arrived damaged");
        Map<String, Object> p = addPhoto(st, r.me, album, st.saveFile(data, ".jpg"), "");
        p.put("desc", r.get("descrip"));
        return ok("picture", picture(r, p), "posted_enable", 1);
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static Map<String, Object> addPhoto(Store st, Map<String, Object> u, String album, String file, String url) {
        return st.add("photo", "owner", u.get("usr_id"), "album", album, "file", file, "url", url,
                "order", st.find("photo", "owner", u.get("usr_id"), "album", album).size());
    }

    private static String url(Req r, Map<String, Object> p) {
        String file = (String) p.get("file");
        return file == null ? (String) p.get("url") : (r == null ? "" : r.base()) + "/files/" + file;
    }

    static Map<String, Object> picture(Req r, Map<String, Object> p) {
        String u = url(r, p);
        return ok("item_id", String.valueOf(p.get("id")), "picture", u, "icon", u, "active", 1, "desc", p.getOrDefault("desc", ""));
    }

    static List<Object> pictures(Store st, Req r, Map<String, Object> u, String album) {
        List<Map<String, Object>> rows = st.find("photo", "owner", u.get("usr_id"), "album", album);
        rows.sort(Comparator.comparingInt(p -> (Integer) p.get("order")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : rows) out.add(picture(r, p));
        return out;
    }

    /** The avatar if one was uploaded, else the first public photo; an empty picture without either. */
    static Map<String, Object> mainPicture(Store st, Req r, Map<String, Object> u) {
        List<Map<String, Object>> avatars = st.find("photo", "owner", u.get("usr_id"), "album", "2");
        if (!avatars.isEmpty()) return picture(r, avatars.get(avatars.size() - 1));
        List<Object> pub = pictures(st, r, u, "1");
        return pub.isEmpty() ? ok("picture", "", "icon", "") : (Map<String, Object>) pub.get(0);
    }

    static boolean canSeePrivate(Store st, Map<String, Object> owner, Map<String, Object> viewer) {
        return owner == viewer || st.has("album_grant", "from", owner.get("usr_id"), "to", viewer.get("usr_id"));
    }
}
