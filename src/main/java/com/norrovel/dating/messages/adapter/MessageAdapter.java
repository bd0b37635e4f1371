/*
 * Shows a chat's UIMessage list in a RecyclerView with one item_message row per message; each
 * UIMessage draws its own content through showMessage, and the adapter adds shared behaviour
 * around it. In left-avatar mode, messages from others get an avatar that opens the sender's
 * profile plus the sender's name, status is hidden, and resends go through
 * ChatroomMessageObservable and the message's multi-conversation. Otherwise resends use
 * MessageObservable and the single conversation. Text and image messages also get a long-press
 * MessageItemMenu that receives the recall flag.
 */
package com.norrovel.dating.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.observable.ChatroomMessageObservable;
import com.norrovel.dating.messages.observable.MessageObservable;
import com.norrovel.dating.messages.widget.MessageItemMenu;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
    private Context mContext;

    /**
     * The same list object the caller passed in, so changes the caller makes to it show up here
     * and need the caller to notify the adapter.
     */
    private List<UIMessage> uiMessages;

    private boolean mNeedRecall;
    private boolean mNeedLeftAvatar;
    /**
     * Replaced on every long press, so only the most recent menu is kept.
     */
    private MessageItemMenu messageItemMenu;

    public MessageAdapter(Context context, List<UIMessage> uiMessages, Boolean needRecall, boolean needLeftAvatar) {
        mContext = context;
        this.uiMessages = uiMessages;
        mNeedRecall = needRecall;
        mNeedLeftAvatar = needLeftAvatar;
    }

    /**
     * Defaults to recall enabled and no left avatar.
     */
    public MessageAdapter(Context mContext, List<UIMessage> uiMessages) {
        this(mContext, uiMessages, true, false);
    }

    /**
     * Defaults to recall disabled, with the left-avatar flag taken from the caller.
     */
    public MessageAdapter(Context mContext, List<UIMessage> uiMessages, boolean needLeftAvatar) {
        this(mContext, uiMessages, false, needLeftAvatar);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new MessageHolder(itemView);
    }

    /**
     * Sets the view's existing rounding parameters to a circle in place and returns that same
     * object; when the hierarchy has none, null is returned.
     */
    private RoundingParams getRoundingParams(SimpleDraweeView draweeView) {
        RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
        if (roundingParams != null) {
            roundingParams.setRoundAsCircle(true);
        }
        return roundingParams;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final UIMessage data = uiMessages.get(position);
        data.showMessage(holder, mContext);

        // Only others' messages get an avatar and name, and only in left-avatar mode; every other
        // row hides both, which also clears what a recycled holder showed before.
        if (mNeedLeftAvatar && !data.getMessage().isSelf()) {
            String gender = "";
            // Gender is passed only when the sender's profile is open; otherwise an empty gender
            // goes to the loader and the last flag is true.
            boolean isOtherProfile = false;
            if (data.getMessage().getConversation().getUser().isOpenProfile()) {
                gender = data.getMessage().getConversation().getUser().getGender();
                isOtherProfile = true;
            }
            PhotoLoader.setUserAvatarWithTag(holder.sdvLeftAvatar, gender, data.getMessage().getConversation().getHeadImage(),
                    0, getRoundingParams(holder.sdvLeftAvatar), data.getMessage().getConversation().getUserName(), false, !isOtherProfile);

            holder.sdvLeftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileItemBean userProfileItemBean = new UserProfileItemBean();
                    userProfileItemBean.setUsr_id(data.getMessage().getConversation().getUser().getUserid());
                    IntentUtils.toUserProfile(mContext, userProfileItemBean);
                }
            });
            holder.tvUserName.setText(data.getMessage().getConversation().getUserName());
            holder.sdvLeftAvatar.setVisibility(View.VISIBLE);
            holder.tvUserName.setVisibility(View.VISIBLE);
        } else {
            holder.sdvLeftAvatar.setVisibility(View.GONE);
            holder.tvUserName.setVisibility(View.GONE);
        }
        if (mNeedLeftAvatar) {
            // Left-avatar rows never show a sending status.
            data.hideStatus(holder);
        }
        // Retry on the error icon marks the message Sending and publishes it first so the list
        // shows the new status, then sends it again through the channel that matches the mode.
        holder.ivMessageError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNeedLeftAvatar) {
                    data.getMessage().getMsg().setStatus(MSMessageStatus.Sending.value());
                    ChatroomMessageObservable.getInstance().onNewMessage(data.getMessage());
                    data.getMessage().getMultiConversation().sendChatroomMessage(data.getMessage());
                } else {
                    data.getMessage().getMsg().setStatus(MSMessageStatus.Sending.value());
                    MessageObservable.getInstance().onNewMessage(data.getMessage());
                    data.getMessage().getConversation().sendMessage(data.getMessage());
                }
            }
        });
        // Long press is wired only for CHAT and IMAGE types, compared without case; for any other
        // type the listener is cleared so a recycled holder does not keep one from an earlier text
        // or image row.
        if (MSMessageType.CHAT.value().equalsIgnoreCase(data.getMessage().getType())
                || MSMessageType.IMAGE.value().equalsIgnoreCase(data.getMessage().getType())) {
            holder.rlRightMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (MSMessageType.CHAT.value().equalsIgnoreCase(data.getMessage().getType())
                            || MSMessageType.IMAGE.value().equalsIgnoreCase(data.getMessage().getType())) {
                        messageItemMenu = new MessageItemMenu(mContext, data, mNeedRecall);
                        messageItemMenu.show(holder.rlRightMessage, data.getMessage());
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        } else {
            holder.rlRightMessage.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return uiMessages.size();
    }


}
