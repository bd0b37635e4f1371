package com.norrovel.dating.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The root container of a member's profile screen. */
public class SwipeBackLayout extends FrameLayout {
    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
