/*
 * View holder for a profile summary card: photo with a text label, username, address and a
 * see-more link. It only exposes the bound views and sets no content.
 */
package com.norrovel.dating.messages.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserProfileHolder extends RecycleBaseViewHolder {

    @BindViewById
    public ConstraintLayout clUserInfo;
    @BindViewById
    public SimpleDraweeView sdvPhoto;
    @BindViewById
    public TextView tvPhoto;
    @BindViewById
    public TextView tvUsername;
    @BindViewById
    public TextView tvAddress;
    @BindViewById
    public TextView tvSeeMore;

    public UserProfileHolder(View itemView) {
        super(itemView);
    }
}
