/*
 * Extends GridView so that a finger lifted over empty grid area, outside every cell, is reported
 * to an optional listener, while every touch still goes on to GridView's own handling.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/** A grid that also tells when a tap lands where no cell is. */
public class ClickableGridView extends GridView {
    private OnTouchBlankPositionListener listener;

    public ClickableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, so one tap is reported once; pointToPosition gives
        // INVALID_POSITION for a point between cells or past the last one.
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            listener.onTouchBlank(event);
        }
        // Runs whether or not the blank listener fired, so scrolling and item clicks work as in a
        // plain grid.
        return super.onTouchEvent(event);
    }

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }
}
