/*
 * Keeps one Matrix that pinch and drag gestures edit and that onDraw applies to the canvas before
 * the drawee draws itself. Each touch goes to the scale detector, then the pan detector, then the
 * optional tap detector. The scale field tracks the total zoom held in the matrix, so pinches can
 * be clamped and panning turned off at 1x. While zoomed, the view stops its parent from taking
 * over touches.
 */
package com.norrovel.dating.lib.view.frescoView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * Drawee that zooms by pinching (1x to 4x), pans while zoomed, and hands taps to a listener.
 */
public class ZoomableDraweeView extends GenericDraweeView {
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector panDetector;
    private GestureDetector tapDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The total zoom is clamped to 1..4 and only the ratio is applied to the matrix,
                // around the pinch focus. Example: scale 3 with factor 2 gives newScale 4 and a
                // postScale of 4/3.
                float newScale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                // Back at 1x the matrix is reset, which drops any pan offset, so the image returns
                // to its unzoomed place.
                if (scale == 1f) matrix.reset();
                invalidate();
                return true;
            }
        });
        panDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x a drag leaves the matrix untouched.
                if (scale == 1f) return false;
                // GestureDetector reports distance as the previous position minus the current one,
                // so negating it moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                return true;
            }
        });
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        // Each call replaces the previous tap detector.
        tapDetector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        panDetector.onTouchEvent(event);
        if (tapDetector != null) tapDetector.onTouchEvent(event);
        // While zoomed, the parent is asked not to intercept, so drags pan the image instead of
        // scrolling the parent.
        if (scale > 1f) getParent().requestDisallowInterceptTouchEvent(true);
        // Consuming every event keeps the rest of the gesture coming to this view, which pinch and
        // pan need.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring the canvas confines the matrix to this view's own drawing.
        int save = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
