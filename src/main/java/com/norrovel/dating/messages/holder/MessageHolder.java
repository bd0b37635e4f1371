/*
 * View holder for a chat message row with three panels: a centre one for system text, a left one
 * with avatar, user name and message container, and a right one with avatar, message container,
 * error icon and send status. It fills nothing itself; all views are public for the binding code.
 */
package com.norrovel.dating.messages.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.facebook.drawee.view.SimpleDraweeView;

public class MessageHolder extends RecycleBaseViewHolder {

    @BindViewById
    public RelativeLayout rlCenterPanel;

    @BindViewById
    public TextView tvSystemMessage;

    @BindViewById
    public RelativeLayout rlLeftPanel;

    @BindViewById
    public SimpleDraweeView sdvLeftAvatar;

    @BindViewById
    public RelativeLayout rlLeftMessage;

    @BindViewById
    public TextView tvUserName;

    @BindViewById
    public RelativeLayout rlRightPanel;

    @BindViewById
    public RelativeLayout rlRightMessage;

    @BindViewById
    public ImageView ivMessageError;

    @BindViewById
    public SimpleDraweeView sdvRightAvatar;

    @BindViewById
    public TextView tvSendStatus;

    public MessageHolder(View itemView) {
        super(itemView);
    }
}
