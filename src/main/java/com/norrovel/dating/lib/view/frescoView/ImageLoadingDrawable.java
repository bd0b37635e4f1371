/*
 * Draws a loading progress ring whose sweep follows the drawable's level, and redraws on each
 * level change. Alpha and colour filter go straight to the single shared paint.
 */
package com.norrovel.dating.lib.view.frescoView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fresco progress image: an arc in the middle of the bounds that grows with the load progress
 * (the drawable level, 0 to 10000).
 */
public class ImageLoadingDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageLoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.LTGRAY);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Without invalidateSelf the arc would only change on the next unrelated redraw; returning
        // true reports that the look changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is a tenth of the shorter side: 200x300 bounds give a 20px radius, a 40px
        // circle centred in the bounds.
        float radius = Math.min(bounds.width(), bounds.height()) / 10f;
        RectF oval = new RectF(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);
        // Starts at twelve o'clock (-90 degrees) and sweeps clockwise: level 5000 gives 180
        // degrees, and level 10000 a full circle.
        canvas.drawArc(oval, -90, 360f * getLevel() / 10000, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
