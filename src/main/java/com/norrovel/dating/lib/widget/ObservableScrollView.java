/*
 * A ScrollView that passes each scroll position change, after ScrollView has handled it, to one
 * optional listener given through setScrollViewListener.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll position change to its listener.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call comes first so ScrollView's own handling of the change is done before the
        // listener sees it.
        super.onScrollChanged(l, t, oldl, oldt);
        // A new listener replaces the old one; with none set, changes are only handled by
        // ScrollView.
        if (scrollViewListener != null) scrollViewListener.onScrollChanged(l, t, oldl, oldt);
    }
}
