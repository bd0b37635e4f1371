// Stand-in for the unavailable library ViewPagerIndicator (com.shizhefei.view.indicator): written from app A's callers.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A fixed row of tabs sharing the width. */
public class FixedIndicatorView extends LinearLayout {

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
