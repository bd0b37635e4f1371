package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

import com.norrovel.dating.lib.app.ToolbarActivity;

/**
 * Toolbar of a ToolbarActivity: a touch on it first closes that activity's soft keyboard. It has no
 * title of its own (a page's title is the centred tvTitleCenter): set to "", it keeps the window's
 * title, the app's label, off the toolbar.
 */
public class CustomToolbar extends Toolbar {
    private ToolbarActivity activity;

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitle("");
    }

    public void setActivity(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (activity != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            activity.closeKeyBoard();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
