/*
 * Binds each notification in the shared list to a row with the sender's name, a liked or commented
 * label and a relative time. A tap builds a Bundle from the notification's moment and opens the
 * MomentDetails page. A long press goes to the listener set on the base adapter, whose result
 * decides whether the press is consumed.
 */
package com.norrovel.dating.basic.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import java.util.Date;
import java.util.List;

/**
 * One row per notification: who, what (liked / commented) and when. A tap opens the moment it is
 * about, marked as opened from this notification.
 */
public class NotificationAdapter extends NotificationBaseAdapter {

    /**
     * The list is held by reference in the base class, so the page that owns it changes the items
     * and then notifies this adapter.
     */
    public NotificationAdapter(Context context, List<ActivityBlogNotificationBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notification_basic_main, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final ActivityBlogNotificationBean bean = mList.get(position);
        // A missing sender leaves the name blank instead of throwing.
        holder.tvNotificationName.setText(bean.getUser_item() == null ? "" : bean.getUser_item().getUsername());
        // Only the type codes 21, 31 and 24 pick the liked label; any other value, null included,
        // gets the commented label, since equals is called on the constant.
        boolean like = "21".equals(bean.getNotification_type()) || "31".equals(bean.getNotification_type())
                || "24".equals(bean.getNotification_type());
        holder.tvNotificationText.setText(like ? R.string.notification_liked_basic_main : R.string.notification_commented_basic_main);
        // The timestamp is taken as seconds and scaled to milliseconds for Date, so 90 becomes
        // 90000 ms.
        holder.tvNotificationTime.setText(TimeUtils.transformTimeOutSide(new Date(bean.getTimestamp() * 1000)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without moment data there is nothing to open, so the tap does nothing.
                if (bean.getActivity_data() == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("activity_item_bean", bean.getActivity_data());
                bundle.putString("activity_id", bean.getActivity_data().getActivity_id());
                bundle.putBoolean("enter_from_notification", true);
                bundle.putString("notification_id", bean.getNotification_id());
                bundle.putString("moments_comment_id", bean.getActivity_data().getActivity_comment_id());
                // The sender's id is added only when a sender is present; the other keys are
                // always put.
                if (bean.getUser_item() != null) bundle.putString("notification_like_userId", bean.getUser_item().getUsr_id());
                ActivityUtils.getInstance().openPage(mContext, "MomentDetails", bundle);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read at press time rather than at bind time, so a row that has
                // moved since binding reports where it is now; with no listener the press is not
                // consumed.
                return mListener != null && mListener.onItemLongClick(viewHolder.getAdapterPosition());
            }
        });
    }

    /**
     * Holds the row's three text views, marked with BindViewById for injection.
     */
    static class ViewHolder extends RecycleBaseViewHolder {
        @BindViewById
        TextView tvNotificationName;
        @BindViewById
        TextView tvNotificationText;
        @BindViewById
        TextView tvNotificationTime;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
