/* Stand-in for app A's backend, which can't be had here: the in-memory store (users, token
 * sessions, and generic tables of likes, messages, photos, posts ...), uploads kept on disk, and the
 * views that turn a stored user into the JSON the app's entities read. */
package stub.servera;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import stub.servera.ServerA.Err;

final class Store {

    static final long ACCESS_SECONDS = 7200;

    static final class Session {
        String userId, access, refresh;
        long expires;
    }

    static final class Upload {
        String id, field, name, url;
        File file;
        /** A video's cover upload and its length in seconds, as the app sends them with the video. */
        String cover;
        int duration;
    }

    final File filesDir;
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** Private per-user values never sent back: password hash, phone, codes. */
    final Map<String, Map<String, String>> secrets = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    /** Users with an open chat WebSocket (kept by ChatSocket). */
    final Map<String, Integer> online = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** Content the operator supplies in dataDir/catalog.json (option lists, plans ...), by endpoint path. */
    final Map<String, Object> catalog;
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    Store(File dataDir) throws IOException {
        filesDir = new File(dataDir, "files");
        Files.createDirectories(filesDir.toPath());
        File c = new File(dataDir, "catalog.json");
        catalog = c.exists()
                ? new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                        .fromJson(Files.readString(c.toPath()), new TypeToken<Map<String, Object>>() {}.getType())
                : new HashMap<>();
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    String id() { return String.valueOf(++seq); }

    String token() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Object catalog(String key, Object def) { return catalog.getOrDefault(key, def); }

    // ---- token sessions

    /** A new session (anonymous when userId is null) or, for an old one, a fresh token pair. */
    Session issue(Session s) {
        if (s == null) s = new Session();
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
        s.access = token();
        s.refresh = token();
        s.expires = now() + ACCESS_SECONDS;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    Session byRefresh(String refresh) throws Err {
        Session s = byRefresh.get(refresh);
        if (s == null) throw new Err(2000116, "Fail to refresh token.");
        return s;
    }

    /** The session of a Token header; an unknown or expired token answers 2000110 so the app refreshes. */
    Session session(String token) throws Err {
        Session s = token == null ? null : byAccess.get(token);
        if (s != null && s.expires < now()) s = null;
        if (s == null) throw new Err(2000110, "Token is invalid.");
        return s;
    }

    void dropSessionsOf(String userId) {
        byAccess.values().removeIf(s -> userId.equals(s.userId));
        byRefresh.values().removeIf(s -> userId.equals(s.userId));
    }

    static Map<String, Object> tokenJson(Session s) {
        return map("access_token", s.access, "expried_in", s.expires - now(), "refresh_token", s.refresh);
    }

    // ---- generic tables

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    List<Map<String, Object>> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    /** Adds a row with a fresh "id" and "created" (seconds). */
    Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> row = map("id", id(), "created", now());
        row.putAll(map(kv));
        t(table).add(row);
        return row;
    }

    private static boolean matches(Map<String, Object> row, Object[] kv) {
        for (int i = 0; i < kv.length; i += 2) if (!Objects.equals(String.valueOf(row.get((String) kv[i])), String.valueOf(kv[i + 1]))) return false;
        return true;
    }

    /** Rows whose fields equal the given key/value pairs, newest first. */
    List<Map<String, Object>> find(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : t(table)) if (matches(row, kv)) out.add(0, row);
        return out;
    }

    Map<String, Object> first(String table, Object... kv) {
        List<Map<String, Object>> l = find(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    boolean has(String table, Object... kv) { return first(table, kv) != null; }

    int remove(String table, Object... kv) {
        int n = t(table).size();
        t(table).removeIf(row -> matches(row, kv));
        return n - t(table).size();
    }

    // ---- uploads

    Upload save(String field, String name, byte[] data, String base) throws IOException {
        Upload u = new Upload();
        u.id = id();
        u.field = field;
        u.name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        u.file = new File(filesDir, u.id + "_" + u.name);
        Files.write(u.file.toPath(), data);
        u.url = base + "files/" + u.id + "/" + u.name;
        uploads.put(u.id, u);
        return u;
    }

    File file(String rel) {
        Upload u = uploads.get(rel.split("/")[0]);
        return u == null ? null : u.file;
    }

    // ---- users

    /** A user others may see: exists and is neither deleted nor disabled. */
    Map<String, Object> user(String id) throws Err {
        Map<String, Object> u = users.get(id);
        if (u == null || active(u) != 1) throw new Err(30001035, "This user is unavailable at this time.");
        return u;
    }

    static int active(Map<String, Object> u) { return ((Number) u.getOrDefault("status", 1)).intValue(); }

    Map<String, Object> userBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> u : users.values()) if (value.equalsIgnoreCase(String.valueOf(u.get(key)))) return u;
        return null;
    }

    Map<String, String> secret(String userId) { return secrets.computeIfAbsent(userId, k -> new HashMap<>()); }

    boolean likes(String a, String b) { return has("likes", "from", a, "to", b); }

    boolean blocked(String a, String b) { return has("blocks", "from", a, "to", b); }

    boolean matched(String a, String b) { return likes(a, b) && likes(b, a); }

    static String roomId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    /**
     * A birthday as the app reads it: seconds since 1970 (noon UTC of the day, the same date in every
     * zone from UTC-11 to UTC+11). Sign-up sends y-M-d; seconds are kept as they are.
     */
    static String birthday(String b) {
        for (String f : new String[] {"y-M-d", "M/d/y", "M-d-y", "d/M/y"}) {
            try {
                return String.valueOf(LocalDate.parse(b, DateTimeFormatter.ofPattern(f)).atTime(12, 0).toEpochSecond(ZoneOffset.UTC));
            } catch (RuntimeException ignored) {
                // next format
            }
        }
        return b;
    }

    static int age(Object birthday) {
        try {
            LocalDate born = Instant.ofEpochSecond(Long.parseLong(String.valueOf(birthday))).atOffset(ZoneOffset.UTC).toLocalDate();
            return Period.between(born, LocalDate.now()).getYears();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The name of a country, state or city id: the operator's lists (countries, states; v1/city_list by state). */
    @SuppressWarnings("unchecked")
    String placeName(String kind, String id) {
        if (!kind.equals("city")) return String.valueOf(((Map<String, Object>) catalog(kind.equals("country") ? "countries" : "states", map())).getOrDefault(id, ""));
        for (Object cities : ((Map<String, Object>) catalog("v1/city_list", map())).values()) {
            for (Map<String, Object> c : (List<Map<String, Object>>) cities) if (id.equals(String.valueOf(c.get("cityId")))) return String.valueOf(c.get("cityName"));
        }
        return "";
    }

    /** PhotoEntity rows of a user: public (priv 0) or private album (priv 1), in their sort order. */
    List<Map<String, Object>> photos(String owner, int priv, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : t("photos")) {
            if (!owner.equals(p.get("owner")) || ((Number) p.get("private")).intValue() != priv) continue;
            String id = (String) p.get("id");
            out.add(map("attach_id", id, "url", p.get("url"), "thumb_url", p.get("url"), "photo_type", priv, "is_private", priv == 1, "user_id", owner,
                    "about", p.getOrDefault("about", ""), "crop_info", p.getOrDefault("crop_info", map()),
                    "like_cnt", find("photo_likes", "attach_id", id).size(),
                    "liked", has("photo_likes", "attach_id", id, "from", viewer) ? 1 : 0,
                    "comment_cnt", find("photo_comments", "attach_id", id).size()));
        }
        out.sort((x, y) -> Integer.compare(order(x), order(y)));
        return out;
    }

    private int order(Map<String, Object> photo) {
        Map<String, Object> p = first("photos", "id", photo.get("attach_id"));
        return p == null ? 0 : ((Number) p.getOrDefault("order", 0)).intValue();
    }

    /** A user as UserEntity / ListUserEntity read it, seen by viewer. */
    Map<String, Object> view(Map<String, Object> u, String viewer) {
        String id = (String) u.get("userId");
        Map<String, Object> v = new LinkedHashMap<>(u);
        List<Map<String, Object>> pub = photos(id, 0, viewer), priv = photos(id, 1, viewer);
        boolean access = id.equals(viewer) || has("album_access", "owner", id, "viewer", viewer);
        if (!id.equals(viewer)) v.remove("email");
        v.put("age", age(u.get("birthday")));
        v.put("photos", pub);
        v.put("photo_cnt", pub.size());
        v.put("privateAlbumCnt", priv.size());
        v.put("privateAlbum", access ? priv : List.of());
        if (!pub.isEmpty() && String.valueOf(u.getOrDefault("avatar", "")).isEmpty()) v.put("avatar", pub.get(0).get("url"));
        for (Map<String, Object> p : pub) p.put("avatar", p.get("url").equals(v.get("avatar")));
        v.put("liked", likes(viewer, id) ? 1 : 0);
        v.put("likedMe", likes(id, viewer) ? 1 : 0);
        v.put("blocked", blocked(viewer, id) ? 1 : 0);
        v.put("blocked_me", blocked(id, viewer) ? 1 : 0);
        v.put("canAccessMyPrivate", has("album_access", "owner", viewer, "viewer", id) ? 1 : 0);
        Map<String, Object> req = first("album_requests", "from", viewer, "to", id);
        v.put("hasRequestedPhoto", has("photo_requests", "from", viewer, "to", id) ? 1 : 0);
        v.put("privateAlbumStatus", access && !id.equals(viewer) ? 2 : req == null ? 0 : ((Number) req.get("status")).intValue());
        v.put("room_id", roomId(viewer == null ? "" : viewer, id));
        v.put("online", online.containsKey(id) ? 1 : 0);
        List<Map<String, Object>> comments = find("profile_comments", "to", id);
        v.put("profileCommentNumber", comments.size());
        v.put("canWink", has("winks", "from", viewer, "to", id) ? 0 : 1);
        int answered = 0;
        for (Map<String, Object> a : find("answers", "owner", id)) if (!"skip".equals(a.get("answer"))) answered++;
        if (answered > 0) v.put("fun_question_answer", map("answered_count", answered));
        v.put("lastProfileComment", comments.isEmpty() ? List.of() : List.of(profileComment(comments.get(0), viewer)));
        return v;
    }

    /** The user fields that BaseUserStatusEntity-style entities read (camelCase), or snake_case ones. */
    Map<String, Object> brief(String userId, String viewer, boolean snake) {
        Map<String, Object> u = users.get(userId);
        if (u == null) return map();
        Map<String, Object> v = view(u, viewer), b = new LinkedHashMap<>();
        for (String k : new String[] {"userId", "username", "avatar", "age", "gender", "member", "verified", "verifiedIncome", "hidden",
                "hiddenGender", "likedMe", "liked", "blocked", "disability", "location", "online", "photoCnt"}) {
            Object val = k.equals("photoCnt") ? v.get("photo_cnt") : v.get(k);
            // an unset number reads as 0, not "" (the app's Gson can't read "" as an int)
            if (val == null) val = k.equals("location") ? map() : List.of("userId", "username", "avatar").contains(k) ? "" : 0;
            b.put(snake ? k.replaceAll("([A-Z])", "_$1").toLowerCase() : k, val);
        }
        b.put(snake ? "blocked_me" : "blockedMe", v.get("blocked_me"));
        @SuppressWarnings("unchecked")
        Map<String, Object> loc = (Map<String, Object>) u.getOrDefault("location", map());
        b.put("country", loc.getOrDefault("country", ""));
        b.put("state", loc.getOrDefault("state", ""));
        b.put("city", loc.getOrDefault("city", ""));
        return b;
    }

    Map<String, Object> profileComment(Map<String, Object> c, String viewer) {
        Map<String, Object> m = brief((String) c.get("from"), viewer, true);
        m.put("comment_id", c.get("id"));
        m.put("text", c.get("text"));
        m.put("comment", c.get("text"));
        m.put("comment_status", c.getOrDefault("hidden_by_owner", 0));
        m.put("created", c.get("created"));
        return m;
    }

    /**
     * A notification row for user to. Types: 1 viewed, 2 liked, 3 winked, 4 matched, 12 accepted photo
     * request, 13 shared private photos, 14 photo request, 15 follow; and the app's own codes, which its
     * notification centre lists: 9 profile comment, 10 liked moment, 11 commented moment, 17 new blog,
     * 18 liked blog, 19 blog comment, 20 reply to my blog comment.
     */
    void notify(String to, String from, int type, String descr, Object... extra) {
        if (to.equals(from)) return;
        Map<String, Object> n = add("notifications", "to", to, "prof_id", Long.parseLong(from), "type", type, "descr", descr, "is_new", 1);
        n.put("notification_id", n.get("id"));
        n.putAll(map(extra));
    }
}

/** multipart/form-data: text parts become parameters, file parts are kept on disk as uploads. */
final class Multipart {
    static void parse(byte[] body, String type, Map<String, List<String>> params, List<Store.Upload> uploads, Store store, String base) throws IOException {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String fn = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                uploads.add(store.save(name, fn.isEmpty() ? "file" : fn, bytes, base));
            } else {
                params.computeIfAbsent(name, k -> new ArrayList<>())
                        .add(new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
