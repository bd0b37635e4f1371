/*
 * View holder for one conversation row: avatar, several badge icons (verify, photo, online, gold,
 * match, boost, failed), username with a loading placeholder, time, last message, unread count and
 * a your-move label. It sets no content itself; every view is public for the code that binds it to
 * fill, show or hide.
 */
package com.norrovel.dating.messages.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.widget.CustomTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConversationHolder extends RecycleBaseViewHolder {

    @BindViewById
    public View llUsernameLoading;
    @BindViewById
    public ConstraintLayout clRoot;
    @BindViewById
    public SimpleDraweeView sdvAvatar;
    @BindViewById
    public ImageView ivVerify;
    @BindViewById
    public ImageView ivPhoto;
    @BindViewById
    public ImageView ivOnline;
    @BindViewById
    public TextView tvUsername;
    @BindViewById
    public ImageView ivGold;
    @BindViewById
    public TextView tvTime;
    @BindViewById
    public CustomTextView tvMessage;
    @BindViewById
    public TextView tvUnreadMessage;
    @BindViewById
    public ImageView ivMatch;
    @BindViewById
    public ImageView ivBoost;
    @BindViewById
    public ImageView ivFailed;
    @BindViewById
    public TextView tvYourMove;

    /**
     * Takes only the row view; unlike BoostHolder it keeps no Context and handles no clicks.
     */
    public ConversationHolder(View itemView) {
        super(itemView);
    }
}
