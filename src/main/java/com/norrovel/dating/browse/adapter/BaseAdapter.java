/*
 * Shared base for the browse adapters: it holds the grid and banner layout constants and a footer
 * flag that subclasses read, plus a footer holder whose text view is filled by view injection.
 */
package com.norrovel.dating.browse.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

public abstract class BaseAdapter extends RecyclerView.Adapter {
    protected static final int ITEM_COLUMNS = 2; // 显示列数
    protected static final int ITEM_TYPE_FOOT = 0x02;
    protected static final int ITEM_TYPE_NORMAL = 0;
    /**
     * Adapter position of the first banner row in BrowseAdapter, placed after three user rows.
     */
    protected static final int POSITION_FOR_SHOW_UPGRADE = 3; //显示升级的位置
    protected static final int LINES_COUNT_TO_SHOW_UPGRADE = 13; //显示升级的间隔
    /**
     * BrowseAdapter adds one trailing footer row when this is set; CertifiedAdapter never reads
     * it.
     */
    protected boolean hasBottom;

    public void setHasBottom(boolean hasBottom) {
        this.hasBottom = hasBottom;
    }

    public boolean isHasBottom() {
        return hasBottom;
    }

    protected class FooterViewHolder extends RecycleBaseViewHolder{

        @BindViewById
        public TextView tv_footer;

        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
