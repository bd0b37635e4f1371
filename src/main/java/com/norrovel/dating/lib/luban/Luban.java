/*
 * One shared instance collects a file, gear and listener through chained setters. launch() copies
 * them, so the next setup can begin right away. Each launch compresses on a new thread and posts
 * the outcome to the main looper. There, deliver drops it if the listener was cleared since
 * launch. clearCount is the generation checked for that, and delivering marks a callback in
 * progress.
 */
package com.norrovel.dating.lib.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.norrovel.dating.lib.app.App;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a photo before upload: decoded at most about 1280 px on the long side (gear 3 also
 * caps it at 1 MB of JPEG) and written to the cache dir, off the main thread; the listener hears
 * back on the main thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    /**
     * volatile, together with the double check in getInstance, makes other threads see a fully
     * built instance without locking every call.
     */
    private static volatile Luban instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    private int gear;
    private OnCompressListener listener;
    private int clearCount;
    private boolean delivering;

    public static Luban getInstance() {
        if (instance == null) {
            synchronized (Luban.class) {
                if (instance == null) {
                    instance = new Luban();
                }
            }
        }
        return instance;
    }

    public static Luban getInstance(android.content.Context context) {
        return getInstance();
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void clearOnCompressListenerCallback() {
        listener = null;
        // Called from inside a callback, as LubanUtils does after each result, this only releases
        // the listener; otherwise it also drops the results of compressions still running.
        if (!delivering) clearCount++;
    }

    public void launch() {
        final File source = file;
        final int level = gear;
        final OnCompressListener l = listener;
        // deliver compares this against the live count. For example: launch at 0,
        // clearOnCompressListenerCallback outside a callback raises it to 1, and this launch's
        // result is discarded.
        final int launchClearCount = clearCount;
        if (l != null) l.onStart();
        new Thread(() -> {
            try {
                File out = compress(source, level);
                handler.post(() -> deliver(l, launchClearCount, out, null));
            } catch (Throwable e) {
                handler.post(() -> deliver(l, launchClearCount, null, e));
            }
        }).start();
    }

    private void deliver(OnCompressListener l, int launchClearCount, File out, Throwable e) {
        if (l == null || launchClearCount != clearCount) return;
        delivering = true;
        try {
            if (e == null) l.onSuccess(out);
            else l.onError(e);
        } finally {
            delivering = false;
        }
    }

    private static File compress(File source, int gear) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), o);
        // A bounds-only decode yields sizes but no bitmap. Non-positive sizes mean the file can't
        // be decoded, and the exception reaches the listener's onError.
        if (o.outWidth <= 0 || o.outHeight <= 0) throw new IllegalArgumentException("not an image: " + source);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), o);
        File out = new File(App.getInstance().getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        int quality = 90;
        do {
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            }
            quality -= 10;
        } while (gear == 3 && out.length() > 1024 * 1024 && quality > 30);
        return out;
    }
}
