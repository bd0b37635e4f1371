package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A notice strip at the top of a screen. */
public class TopReminder extends AppCompatTextView {
    public TopReminder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(String message) {
        setText(message);
    }
}
