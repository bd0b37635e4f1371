/*
 * Shows a bitmap through one shared Matrix that maps bitmap pixels to view pixels: single-finger
 * drags translate it, pinches scale it about the pinch centre, and resetParams rebuilds it so the
 * picture covers a centred square frame. FrameView draws that frame over the picture. clip()
 * inverts the matrix to carry the frame back into bitmap pixels and cuts that area out.
 * setImageBitmap must be called before clip() returns anything but an empty ImageClipData, and
 * rotateImage replaces the bitmap and resets the position.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crop screen: the picture can be moved and pinched under a fixed square frame in the middle;
 * clip() cuts out what the frame covers, in the picture's own pixels.
 */
public class ClipViewLayout extends RelativeLayout {
    private final ImageView imageView;
    private final FrameView frameView;
    /**
     * Bitmap-to-view mapping changed by the gestures, resetParams and clip's inverse; the
     * ImageView only draws through it because its scale type is MATRIX.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The crop square in view pixels, set by resetParams and drawn by FrameView.
     */
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Last position of the dragging finger; each MOVE translates by the difference from it.
     */
    private float lastX, lastY;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        frameView = new FrameView(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale about the focus point keeps the spot between the fingers still on
                // screen while the picture grows or shrinks.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        addViews();
    }

    /** Puts the picture and the frame back into this layout. */
    public void addViews() {
        // Clearing first means a second call does not add the views twice; the picture is added
        // before the frame so the frame is drawn on top.
        removeAllViews();
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        resetParams();
    }

    /** Fits the picture so that it just covers the frame, centred. */
    public void resetParams() {
        // Before the first layout the size is 0, so the reset is posted to run after layout; if
        // the width is still 0 then, nothing happens.
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0) resetParams();
                }
            });
            return;
        }
        // The frame side is 90% of the shorter view side: a 1000x1600 view gets side 900 and a
        // frame from (50,350) to (950,1250).
        float side = Math.min(getWidth(), getHeight()) * 0.9f;
        frame.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        matrix.reset();
        if (bitmap != null) {
            // The larger of the two ratios makes the picture cover the frame in both directions: a
            // 600x300 bitmap under a 900 frame gets max(1.5, 3) = 3, becoming 1800x900, wider than
            // the frame and exactly as tall.
            float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            matrix.postScale(scale, scale);
            // Centres the scaled picture in the view, which is also the frame's centre.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        imageView.setImageMatrix(matrix);
        frameView.invalidate();
    }

    /** Turns the picture a quarter turn clockwise. */
    public void rotateImage() {
        if (bitmap == null) return;
        Matrix rotate = new Matrix();
        rotate.postRotate(90);
        // Builds a new rotated bitmap with filtering and hands it to setImageBitmap, so the fit
        // and position are reset around it.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true));
    }

    public ImageClipData clip() {
        ImageClipData data = new ImageClipData();
        if (bitmap == null) return data;
        Matrix inverse = new Matrix();
        // The inverse carries view points back to bitmap pixels, so mapRect turns the frame into
        // the bitmap area it covers.
        matrix.invert(inverse);
        RectF crop = new RectF(frame);
        inverse.mapRect(crop);
        // Clamps to the bitmap's bounds because the picture may be dragged or shrunk so the frame
        // reaches past it; a crop starting at -20 begins at 0.
        int x = (int) Math.max(0, crop.left);
        int y = (int) Math.max(0, crop.top);
        int width = (int) (Math.min(bitmap.getWidth(), crop.right) - x);
        int height = (int) (Math.min(bitmap.getHeight(), crop.bottom) - y);
        data.crop_x = x;
        data.crop_y = y;
        data.crop_witdh = width;
        data.crop_height = height;
        // When the frame does not overlap the bitmap, width or height is 0 or less and the whole
        // bitmap is returned instead of a cut-out.
        data.setBitmap(width > 0 && height > 0 ? Bitmap.createBitmap(bitmap, x, y, width, height) : bitmap);
        return data;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Only a single finger drags; with two or more, the scale detector above does the work.
        if (event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                imageView.setImageMatrix(matrix);
            }
            // Recorded on every single-finger event, DOWN included, so the first MOVE measures
            // from where the finger landed.
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, dragging continues from the other finger's position,
            // so the picture does not jump by the distance between them.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    /** Dims everything outside the frame and outlines it. */
    private class FrameView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With the even-odd rule, the area inside both rectangles is left out, so only the
            // part outside the frame is filled.
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(frame, Path.Direction.CW);
            paint.setStyle(Paint.Style.FILL);
            // Half-transparent black, so the picture stays visible but dimmed outside the frame.
            paint.setColor(0x99000000);
            canvas.drawPath(outside, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
        }
    }
}
