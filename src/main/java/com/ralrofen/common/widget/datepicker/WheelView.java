/*
 * Draws adapter items in rows one item height apart (text size times line spacing multiplier),
 * centred on the middle line and shifted by totalScrollY. Dragging adds finger movement to
 * totalScrollY, clamped to the first and last item unless the wheel loops. A fling hands its
 * velocity to an InertiaTimerTask on a single-thread scheduler. The main-looper handler redraws on
 * MSG_INVALIDATE and snaps on MSG_SETTLE. Settling folds the scroll into initPosition, resets
 * totalScrollY to zero and reports the index.
 */
package com.ralrofen.common.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of adapter items: drag or fling it, it settles on the nearest item and reports it.
 * totalScrollY is the scroll distance (px) from the item at initPosition.
 */
public class WheelView extends View {
    /**
     * Message codes read by handleMessage below; getHandler exposes that handler.
     */
    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SETTLE = 2000;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColorCenter = Color.BLACK;
    private int textColorOut = Color.GRAY;
    /**
     * Sets the measured height and, through half in onDraw, how many rows are drawn: with 5, rows
     * k = -3..3 are drawn, and the outer ones are partly clipped.
     */
    private int itemsVisibleCount = 5;
    private float lineSpacingMultiplier = 2f;
    private boolean alphaGradient;
    private boolean loop;
    /**
     * The item that zero scroll points at; setCurrentItem and settle reset it.
     */
    private int initPosition;
    /**
     * Positive when the finger has moved up (dy = lastY - rawY), which brings later items to the
     * centre.
     */
    private float totalScrollY;
    private float lastY;
    /**
     * Shut down on detach and recreated on attach, so each attached period has a live scheduler.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SETTLE) {
                settle();
            }
        }
    };

    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Any earlier inertia task is cancelled first, and the new one runs every 5 ms
                // from now. Because the detector consumes the event, onTouchEvent skips settle for
                // it.
                future = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor rejects new tasks, so a view reattached after onDetachedFromWindow
        // needs a fresh one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        // The index is neither clamped nor reported to the listener here.
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /** The index of the item nearest the centre line. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) return 0;
        // With item height 100, initPosition 2 and totalScrollY 140, round(1.4) = 1 gives 3. When
        // looping with count 5, -1 wraps to ((-1 % 5) + 5) % 5 = 4; otherwise the index is clamped
        // to 0..count-1.
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        return loop ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setDividerWidth(int width) {
        dividerPaint.setStrokeWidth(width);
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
    }

    public void setTextSize(float sp) {
        textPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public float getItemHeight() {
        return textPaint.getTextSize() * lineSpacingMultiplier;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) interrupts a running task; the future is cleared only when it was not
            // cancelled already.
            future.cancel(true);
            future = null;
        }
    }

    /** Snaps to the nearest item and reports it. */
    private void settle() {
        cancelFuture();
        int index = getCurrentItem();
        // From here on, drawing and the drag limits are measured from the settled item.
        initPosition = index;
        totalScrollY = 0;
        invalidate();
        // An empty wheel settles silently.
        if (listener != null && getItemsCount() > 0) listener.onItemSelected(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this height unless the parent's spec requires otherwise; the width is
        // taken from the parent's spec.
        int height = (int) (getItemHeight() * itemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                // Raw screen coordinates, so moving the view does not add to the drag distance.
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                if (!loop) {
                    // With initPosition 2, count 5 and item height 100, the scroll stays within
                    // -200..200, from item 0 to item 4.
                    float top = -initPosition * getItemHeight();
                    float bottom = (getItemsCount() - 1 - initPosition) * getItemHeight();
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Every other action, including up and cancel, snaps to the nearest item.
                settle();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        if (count == 0) return;
        // floor keeps offset within [0, itemHeight) for negative scroll too: -130 with height 100
        // gives change -2 and offset 70.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        // One extra row on each side fills the gap left while an item scrolls past the edge.
        int half = itemsVisibleCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + change + k;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Object item = adapter.getItem(index);
            // Items implementing IPickerViewData supply their own text; anything else is shown
            // through String.valueOf.
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            float y = centerY + k * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            // Only the row less than half an item from the centre line gets the centre colour.
            textPaint.setColor(distance < itemHeight / 2 ? textColorCenter : textColorOut);
            if (alphaGradient) {
                // Alpha falls linearly from 255 at the centre to 0 at half item heights away, and
                // never goes negative.
                textPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance / (half * itemHeight))));
            }
            // Subtracting the mean of ascent and descent puts the text's vertical middle on y.
            canvas.drawText(text, getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
