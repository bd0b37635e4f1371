/* Stand-in for the ViewPagerIndicator library (com.shizhefei.view), not served by the registry:
 * only the members app B calls, written from its call sites. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.List;

/** Tabs side by side; a click selects a tab; the selected tab carries the scroll bar under it. */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private int current = -1;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener selectListener;
    private ScrollBar scrollBar;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setTabs(List<View> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            FrameLayout holder = new FrameLayout(getContext());
            holder.addView(tabs.get(i));
            holder.setOnClickListener(v -> setCurrentItem(position));
            addView(holder, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        int selected = current;
        current = -1;
        setCurrentItem(Math.max(0, Math.min(selected, tabs.size() - 1)));
    }

    @Override
    public View getItemView(int position) {
        if (position < 0 || position >= getChildCount()) return null;
        return ((FrameLayout) getChildAt(position)).getChildAt(0);
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void setCurrentItem(int position) {
        if (position == current || position < 0 || position >= getChildCount()) return;
        int pre = current;
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getItemView(i);
            tab.setSelected(i == position);
            // selectPercent here is only ever 1 or 0, so tab colours switch at once; the library
            // also passes in-between values while a page is being dragged.
            if (transitionListener != null) transitionListener.onTransition(tab, i, i == position ? 1f : 0f);
        }
        if (scrollBar != null) {
            View bar = scrollBar.getSlideView();
            if (bar.getParent() != null) ((FrameLayout) bar.getParent()).removeView(bar);
            ((FrameLayout) getChildAt(position)).addView(bar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, scrollBar.getHeight(getHeight()), scrollBar.getGravity()));
        }
        if (selectListener != null) selectListener.onItemSelected(getItemView(position), position, pre);
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        selectListener = listener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }
}
