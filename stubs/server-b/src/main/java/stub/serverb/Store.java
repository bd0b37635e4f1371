// Stand-in for app B's REST backend, which can't be had here: the generic in-memory store (users, sessions, rows of named tables; photos on disk).
package stub.serverb;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Not thread-safe by itself: the dispatcher runs every request under the store's lock. */
final class Store {
    final File dir;
    /** usr_id -> user record: every field the app registered or updated, plus the server's own keys. */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** session id -> usr_id. */
    final Map<String, String> sessions = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    String id() {
        return String.valueOf(++nextId);
    }

    String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Adds a row holding the given key/value pairs, an "id" and a "time" (ms). */
    Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id());
        row.put("time", System.currentTimeMillis());
        for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], kv[i + 1]);
        rows(table).add(row);
        return row;
    }

    /** Rows whose values equal all given key/value pairs (compared as strings). */
    List<Map<String, Object>> find(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows(table)) if (matches(row, kv)) out.add(row);
        return out;
    }

    Map<String, Object> first(String table, Object... kv) {
        for (Map<String, Object> row : rows(table)) if (matches(row, kv)) return row;
        return null;
    }

    boolean has(String table, Object... kv) {
        return first(table, kv) != null;
    }

    int remove(String table, Object... kv) {
        List<Map<String, Object>> rows = rows(table);
        int before = rows.size();
        rows.removeIf(row -> matches(row, kv));
        return before - rows.size();
    }

    /** Adds the pair row once; returns false when it was already there. */
    boolean link(String table, String from, String to) {
        if (has(table, "from", from, "to", to)) return false;
        add(table, "from", from, "to", to);
        return true;
    }

    private static boolean matches(Map<String, Object> row, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!Objects.equals(String.valueOf(row.get((String) kv[i])), String.valueOf(kv[i + 1]))) return false;
        }
        return true;
    }

    Map<String, Object> user(String id) {
        return id == null ? null : users.get(id);
    }

    Map<String, Object> userBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> u : users.values()) if (value.equalsIgnoreCase(String.valueOf(u.get(key)))) return u;
        return null;
    }

    /** Keeps an uploaded file under the data dir; returns its name (served at /files/name). */
    String saveFile(byte[] data, String ext) throws IOException {
        File files = new File(dir, "files");
        files.mkdirs();
        String name = token() + ext;
        Files.write(new File(files, name).toPath(), data);
        return name;
    }
}
