/*
 * Decodes gallery or camera photos at a reduced size for upload, and supplies a Fresco
 * postprocessor that turns an image grey. scaleImage calls decode twice: first for the bounds
 * only, then for the pixels at a power-of-two sample size.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Photo decoding for upload and the grey look of hidden photos. */
public class BitmapUtil {
    /**
     * The sampling loop compares the halved long side against this limit.
     */
    private static final int MAX_SIDE = 1280;

    public static String getPath(Context context, Uri uri) {
        return FileUtil.getFilePath(context, uri);
    }

    /** Decodes the photo at uri or file at most about MAX_SIDE px on the long side; null when it is no image. */
    public static Bitmap scaleImage(Context context, Uri uri, File file) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(context, uri, file, o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= MAX_SIDE) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        return decode(context, uri, file, o);
    }

    private static Bitmap decode(Context context, Uri uri, File file, BitmapFactory.Options o) throws IOException {
        // A uri with no scheme is read as a file path, and an explicit file always wins over the
        // uri.
        if (file == null && uri.getScheme() == null) file = new File(uri.getPath()); // a plain path
        if (file != null) return BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        // Each call opens a fresh stream because the bounds pass has consumed the previous one;
        // try-with-resources closes it.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    public static Postprocessor getBlackWhitePostprocessor() {
        return new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    for (int y = 0; y < bitmap.getHeight(); y++) {
                        int c = bitmap.getPixel(x, y);
                        // Integer luma with weights 30/59/11 out of 100; for example, pure red
                        // gives 255*30/100 = 76. Alpha is kept.
                        int g = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                        bitmap.setPixel(x, y, Color.argb(Color.alpha(c), g, g, g));
                    }
                }
            }
        };
    }
}
