/*
 * Holds the context and the page's notification list for both list adapters, and reports the item
 * count straight from that list. A listener set through setOnRecyclerViewListener receives long
 * presses, and its boolean result says whether each press was consumed.
 */
package com.norrovel.dating.basic.main.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;

import java.util.List;

/** The notification list's adapters: over the page's own list, telling it of long presses. */
public abstract class NotificationBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnRecyclerViewListener {
        boolean onItemLongClick(int position);
    }

    protected final Context mContext;
    /**
     * Held by reference, so the owner's edits show once it notifies the adapter.
     */
    protected final List<ActivityBlogNotificationBean> mList;
    protected OnRecyclerViewListener mListener;

    public NotificationBaseAdapter(Context context, List<ActivityBlogNotificationBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
