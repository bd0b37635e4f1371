/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by the registry: the members app B calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads a bitmap from a URL or file path off the main thread into an ImageView, with a memory cache. */
public class BitmapUtils {
    /**
     * Only this in-memory map caches bitmaps and the Context passed in is unused, unlike xUtils,
     * which also keeps a disk cache.
     */
    private static final Map<String, Bitmap> CACHE = new HashMap<>();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);
    private static BitmapUtils instance;
    private volatile boolean paused;

    public BitmapUtils(Context context) {
    }

    public static synchronized BitmapUtils getInstance(Context context) {
        if (instance == null) instance = new BitmapUtils(context);
        return instance;
    }

    public void pause(boolean pause) {
        // The flag is stored but display never reads it, so loads go on while paused, unlike
        // xUtils, which holds back queued loads until resumed.
        paused = pause;
    }

    public void clearCache(String uri) {
        synchronized (CACHE) {
            CACHE.remove(uri);
        }
    }

    public void display(final ImageView view, final String uri) {
        Bitmap cached;
        synchronized (CACHE) {
            cached = CACHE.get(uri);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setTag(uri);
        POOL.execute(() -> {
            Bitmap bmp = null;
            try (InputStream in = uri.contains("://") ? new URL(uri).openStream() : new java.io.FileInputStream(uri)) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            if (bmp == null) return;
            synchronized (CACHE) {
                CACHE.put(uri, bmp);
            }
            final Bitmap result = bmp;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (uri.equals(view.getTag())) view.setImageBitmap(result);
            });
        });
    }
}
