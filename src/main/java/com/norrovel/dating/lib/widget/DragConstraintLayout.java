/*
 * Lets one bound child view be dragged with a ViewDragHelper, and treats a pull far enough
 * downward, or a fast enough vertical fling, as a finish gesture. bind sets the target view, and
 * each layout records the target's resting top-left corner. That origin drives both the fade and
 * scale while dragging and the snap-back on release. While the target sits below its origin, the
 * layout's own background is black with an alpha that falls as the target moves down, and the
 * target shrinks by the same fraction. On release, a drag past a fifth of the layout height or a
 * vertical speed above 8000 calls the DragListener; otherwise the helper animates the view back
 * through computeScroll. bind must be called before the first layout, since onLayout reads the
 * target's position.
 */
package com.norrovel.dating.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 方向Y上可拖动的ConstraintLayout
 */
public class DragConstraintLayout extends ConstraintLayout {

    private View backgroundView;
    private View targetView;
    private DragListener listener;
    private ViewDragHelper mViewDragHelper;
    /**
     * Resting top-left of the target, refreshed on every layout; the drag fraction and the
     * snap-back position are both measured from it.
     */
    private Point originPoint = new Point();
    /**
     * Set while the target sits more than a fifth of the layout height below its origin; read on
     * release to choose between finishing and snapping back.
     */
    private boolean callEvent = false;


    public DragConstraintLayout(Context context) {
        super(context);
    }

    public DragConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    /**
     * @param targetView 指定绑定拖动的View
     */
    public DragConstraintLayout bind(Activity activity, View targetView) {

        this.targetView = targetView;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helper only exists once the view is attached, so the touch and scroll overrides
        // below rely on attachment having happened first; sensitivity 1.0 keeps the default touch
        // slop.
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragCallback());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // A lifted finger, a cancelled gesture or a second pointer ends any drag in progress and
        // leaves the event to the children instead of intercepting it.
        if ((action == MotionEvent.ACTION_CANCEL) ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_POINTER_DOWN ||
                action == MotionEvent.ACTION_POINTER_UP) {
            mViewDragHelper.cancel();
            return false;
        }
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // until release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame of a settle animation started in onViewReleased advances here and requests
        // the next frame until the view reaches its destination.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        originPoint.x = targetView.getLeft();
        originPoint.y = targetView.getTop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Keeps the RGB channels and scales only alpha; for Color.BLACK (alpha 255) and fraction 0.75
     * the resulting alpha is 191.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == targetView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        /**
         * A non-zero range is what lets the helper claim vertical drags; the horizontal range of 0
         * keeps it from intercepting on horizontal movement alone.
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            return 1;
        }

        /**
         * Both clamps return the proposed position unchanged, so once captured the view follows
         * the finger freely on both axes with no bounds.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }




        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Only positions below the origin update the effect. Example: origin y 200, height
            // 1200 and top 450 give a fraction of 250/1000 = 0.25, so background alpha 191 and
            // scale 0.75; 250 exceeds 1200/5 = 240, so callEvent becomes true.
            if(top > originPoint.y) {
                float alpha =(float)(top - originPoint.y)/(float)(getMeasuredHeight() - originPoint.y);
                DragConstraintLayout.this.setBackgroundColor(changeAlpha(Color.BLACK, 1 - alpha));
                targetView.setScaleX(1 - alpha);
                targetView.setScaleY(1 - alpha);
                if(top - originPoint.y > getMeasuredHeight()/5){
                    callEvent = true;
                } else {
                    callEvent = false;
                }
            }

        }



        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == targetView) {
                // yvel为负数表示速度向上，为正数表示速度向下
                if (callEvent || Math.abs(yvel) > 8000) {
                    if (listener != null) {
                        listener.onDragFinished();

                    }
                    // Reset so the next gesture starts without a pending finish.
                    callEvent = false;
                } else {
                     // 返回原位置
                     mViewDragHelper.settleCapturedViewAt(originPoint.x, originPoint.y);
                     // Starts the settle animation that computeScroll then drives frame by frame.
                     invalidate();
                }
            }
        }
    }

    public interface DragListener{
        void onDragFinished();
    }
}
