package com.norrovel.dating.lib.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A LinearLayoutManager whose scrolling can be switched off (the list then scrolls with its parent). */
public class NoScrollLayoutManager extends LinearLayoutManager {
    private boolean enableScroll = true;

    public NoScrollLayoutManager(Context context) {
        super(context);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return enableScroll && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return enableScroll && super.canScrollHorizontally();
    }
}
