// Stand-in for the unavailable library zyyoona7 WheelView (com.zyyoona7.wheel): written from app A's callers.
package com.zyyoona7.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A vertical wheel of items: drag to move, the middle row is the selected item. */
public class WheelView<T> extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int STATE_IDLE = 0;
    /**
     * No third scrolling state is ever reported, because there is no fling; the library reports
     * one while the wheel settles after a release.
     */
    private static final int STATE_DRAGGING = 1;

    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = new ArrayList<>();
    private int selected;
    private float dragOffset;
    private float lastY;
    private boolean soundEffect;
    private OnWheelChangedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        moveTo(position);
        if (listener != null) {
            listener.onWheelSelected(selected);
        }
    }

    public void setSoundEffect(boolean soundEffect) {
        this.soundEffect = soundEffect;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    private void moveTo(int position) {
        int target = Math.max(0, Math.min(position, data.size() - 1));
        if (target == selected) {
            return;
        }
        int old = selected;
        selected = target;
        if (soundEffect) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        if (listener != null) {
            listener.onWheelItemChanged(old, selected);
        }
        invalidate();
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (paint.getTextSize() * 2 * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, centerY + i * itemHeight - dragOffset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                // The drag stops at the first and last item and never wraps round, as the
                // library's cyclic mode can.
                while (dragOffset > itemHeight / 2 && selected < data.size() - 1) {
                    dragOffset -= itemHeight;
                    moveTo(selected + 1);
                }
                while (dragOffset < -itemHeight / 2 && selected > 0) {
                    dragOffset += itemHeight;
                    moveTo(selected - 1);
                }
                if (listener != null) {
                    listener.onWheelScroll((int) (selected * itemHeight + dragOffset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight onto the selected row on release, with no fling or smooth
                // settling, which the library animates with a scroller.
                dragOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onWheelSelected(selected);
                    listener.onWheelScrollStateChanged(STATE_IDLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
