/*
 * Transforms images for Glide by center-cropping each one to the requested size and painting it
 * into a same-sized bitmap with rounded corners. transform runs the crop, and roundCrop then draws
 * the cropped bitmap through a shader onto a rounded rectangle. The pixel radius fixed at
 * construction is the only instance value used in the disk cache key, in equals and in hashCode.
 * Instances with the same radius therefore count as one transformation.
 */
package com.norrovel.dating.messages.widget.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.norrovel.dating.lib.utils.ScreenUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private Context mContext;
    /**
     * Corner radius in pixels for this instance.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        // Uses a 4 dp radius by default.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        mContext = context;
        // The radius is converted to pixels once, so the same dp value can give a different
        // radius, and a different cache key, on screens of different density.
        radius = ScreenUtils.dip2px(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap avatar = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, avatar);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // 创建一张指定宽高的bitmap，用于接下来的draw
        // 这里需要从Glide的BitmapPool中获取bitmap,可以避免创建新的bitmap
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // If the pool has no bitmap of this size and config, a new one is allocated instead.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source's own pixels inside the shape. The rectangle below matches
        // the source size exactly, so the image maps one to one, and CLAMP would only repeat edge
        // pixels beyond it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted, so the corner pixels keep the result bitmap's
        // prior content, which is transparent for a newly created ARGB_8888 bitmap.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For example, a radius of 8 px feeds the digest the class name followed by "8.0", so each
        // distinct radius gets its own cached file.
        messageDigest.update((getClass().getName() + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Only the radius is compared, consistent with the cache key and hashCode, because Glide
        // uses equality to decide whether a cached result can be reused.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + Float.floatToIntBits(radius);
    }
}
