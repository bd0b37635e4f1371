/*
 * Base for RecyclerView adapters over a list of user profiles that forwards row clicks and long
 * presses to one optional listener. Binding attaches both handlers to each row's view, and each
 * checks the captured position against the current list before calling out. A click passes along
 * the adapter-wide simpleDraweeView field rather than a per-row view. Subclasses that override
 * onBindViewHolder get these handlers only if they call this implementation.
 */
package com.norrovel.dating.connection.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<UserProfileItemBean> mDataList;
    /**
     * A single view shared by the whole adapter, not one per row. Clicks hand over whatever it
     * references at that moment, and nothing in this class assigns it.
     */
    protected SimpleDraweeView simpleDraweeView;

    protected View mContentView;

    public SimpleDraweeView getSimpleDraweeView() {
        return simpleDraweeView;
    }

    /**
     * Only the two-argument onItemClick and onItemLongClick are called from this class.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);
        void onItemClick(int position, SimpleDraweeView draweeView);
        boolean onItemLongClick(int position);
    }

    protected OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public BaseAdapter(List<UserProfileItemBean> mDataList) {
        this.mDataList = mDataList;
    }

    /**
     * Leaves mDataList null until a subclass assigns it.
     */
    public BaseAdapter() {
    }

    public void setContentView(View mContentView) {
        this.mContentView = mContentView;
    }

    /**
     * Handlers are attached only if a listener was set before this row was bound. Rows bound
     * earlier get no handlers until they are rebound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (onRecyclerViewListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is captured at bind time. The bounds check skips stale
                    // positions after the list shrinks. The listener's result decides whether the
                    // long press is consumed, so the click listener fires on release only if not.
                    if (CollectionUtils.isNotEmpty(mDataList) && position < mDataList.size()) {
                        return onRecyclerViewListener.onItemLongClick(position);
                    }
                    return false;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CollectionUtils.isNotEmpty(mDataList) && position < mDataList.size()) {
                        onRecyclerViewListener.onItemClick(position, getSimpleDraweeView());
                    }
                }
            });
        }
    }
}
