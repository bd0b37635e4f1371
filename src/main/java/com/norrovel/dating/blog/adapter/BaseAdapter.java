/*
 * Shared base for RecyclerView adapters: view-type constants for header, footer and normal rows,
 * optional header and footer views, a fragment manager, and a footer flag with accessors.
 */
package com.norrovel.dating.blog.adapter;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEADER=1;
    public static final int TYPE_FOOTER=2;
    public static final int TYPE_NORMAL=0;
    public boolean needFooter=false;

    public View mHeaderView;

    public View mFooterView;
    public FragmentManager mFragmentManager;

    public boolean isNeedFooter() {
        return needFooter;
    }

    public void setNeedFooter(boolean needFooter) {
        this.needFooter = needFooter;
    }
}
