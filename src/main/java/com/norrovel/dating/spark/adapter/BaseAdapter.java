/*
 * Abstract RecyclerView adapter base that holds a list of UserProfileItemBean and an optional item
 * listener. Subclasses supply view holder creation and item count. On each bind, onBindViewHolder
 * attaches click and long-click handlers that forward the bound position to the listener, but only
 * while that position is still inside the list.
 */
package com.norrovel.dating.spark.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.utils.CollectionUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter {
    protected List<UserProfileItemBean> mDataList;
    protected OnRecyclerViewListener onRecyclerViewListener;
    protected View mContentView;
    /**
     * Passed with every item click through getSimpleDraweeView; this class never assigns it.
     */
    protected SimpleDraweeView simpleDraweeView;

    public SimpleDraweeView getSimpleDraweeView() {
        return simpleDraweeView;
    }

    public BaseAdapter() {
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are seen here.
     */
    public BaseAdapter(List<UserProfileItemBean> list) {
        mDataList = list;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public interface OnRecyclerViewListener {
        /**
         * 列表上item点击事件
         *
         * @param position
         */
        void onItemClick(int position);

        /**
         * 列表上item点击事件
         *
         * @param position
         */
        void onItemClick(int position, SimpleDraweeView simpleDraweeView);

        /**
         * 列表上item长按事件
         *
         * @param position
         *
         * @return
         */
        boolean onItemLongClick(int position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Handlers are attached only at bind time, so a listener set afterwards affects a row only
        // once it is rebound.
        if (onRecyclerViewListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is captured at bind time; the check stops a stale position
                    // after the list shrinks, and an empty list makes the long click return false.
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
                        // Only the two-argument onItemClick is called from here.
                        onRecyclerViewListener.onItemClick(position, getSimpleDraweeView());
                    }
                }
            });
        }

    }
}
