/* Stand-in for com.am.utility, the maker's own private utility library (not published anywhere):
 * only the members app B calls, written from its call sites. */
package com.am.utility.cache;

import android.content.Context;

import java.io.*;
import java.util.HashMap;
import java.util.Map;

/** A file cache: one directory per cache name under the app's cache dir, one file per key.
 *  A value saved with a lifetime expires after that many seconds. */
public class ACache {
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static synchronized ACache get(Context ctx, String cacheName) {
        File dir = new File(ctx.getCacheDir(), cacheName == null || cacheName.isEmpty() ? "ACache" : cacheName);
        ACache cache = INSTANCES.get(dir.getPath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getPath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        write(key, value, saveTimeSeconds);
    }

    public void put(String key, Serializable value) {
        write(key, value, -1);
    }

    private synchronized void write(String key, Serializable value, int saveTimeSeconds) {
        long expires = saveTimeSeconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expires);
            out.writeObject(value);
        } catch (IOException e) {
            file(key).delete();
        }
    }

    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            if (in.readLong() < System.currentTimeMillis()) {
                f.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public String getAsString(String key) {
        Object o = getAsObject(key);
        return o instanceof String ? (String) o : null;
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
