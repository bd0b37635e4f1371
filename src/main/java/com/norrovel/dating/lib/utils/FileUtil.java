package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.norrovel.dating.lib.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Temporary and copied files in the app's cache folder. */
public class FileUtil {
    public enum FileType {IMG, VIDEO}

    public static File getTempFile(FileType type) {
        return new File(App.getInstance().getExternalCacheDir() != null ? App.getInstance().getExternalCacheDir() : App.getInstance().getCacheDir(),
                "tmp_" + System.currentTimeMillis() + (type == FileType.VIDEO ? ".mp4" : ".jpg"));
    }

    public static String getAbsolutePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** Copies the stream into a new temporary image file. */
    public static File copyFile(InputStream in) {
        File file = getTempFile(FileType.IMG);
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    public static void copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            Flog.e("FileUtil", "copyFile " + e);
        }
    }

    public static void deleteFile(String path) {
        if (path != null) new File(path).delete();
    }

    /** Writes the bitmap as a JPEG temporary file; its path, or null. */
    public static String saveFile(Bitmap bitmap) {
        File file = getTempFile(FileType.IMG);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** The file path behind a uri (file:, or a media content: uri). */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        // a Uri without scheme is a plain path (the crop screen parses the picker's paths so)
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The path of a media image by its id. */
    public static String getContentPath(String photoId) {
        return getFilePath(App.getInstance(), Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoId));
    }
}
