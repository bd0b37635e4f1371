/*
 * Base class for one chat row: it wraps an OPEMessage and decides how that message is placed into
 * a reused MessageHolder. Subclasses implement showMessage, usually calling clearView, adding
 * their content to the container from getBubbleView, and then calling showStatus or hideStatus.
 * getBubbleView picks the center, left (incoming) or right (own) panel and shows or hides the time
 * label from hasTime, which the list sets with setHasTime from the previous message. Sorting with
 * compareTo puts messages in ascending time order, and equals matches messages by their app or
 * server message id.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;

import java.util.Date;

/**
 * Message ui
 */
public abstract class UIMessage implements Comparable<UIMessage> {
    protected final String TAG = "Message";
    /**
     * Backing message that all accessors read; it is set by the subclass constructors and may be
     * null when the factory receives null.
     */
    OPEMessage mOPEMessage;
    /**
     * Whether the time label is shown above this row; it is computed by setHasTime.
     */
    private boolean hasTime;

    private String desc;
    private boolean isFirstLoad = true;

    public UIMessage() {
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    public OPEMessage getMessage() {
        return mOPEMessage;
    }

    public abstract void showMessage(MessageHolder mMessageHolder, Context context);

    /**
     * Runs on every call, so each call also resets the time label and the panel visibility. For
     * center messages it calls addCenterView on each call and returns the panel itself; for side
     * messages it returns the inner message container inside the visible panel.
     */
    public RelativeLayout getBubbleView(MessageHolder mMessageHolder, Context context) {
        mMessageHolder.tvSystemMessage.setVisibility(getHasTime() ? View.VISIBLE : View.GONE);
        // The timestamp is passed to Date, so it is in milliseconds; the text is set even when the
        // label is hidden.
        mMessageHolder.tvSystemMessage.setText(TimeUtils.transformTimeInside(new Date(mOPEMessage.timestamp())));
        if (mOPEMessage.isCenter()) {
            mMessageHolder.rlCenterPanel.setVisibility(View.VISIBLE);
            mMessageHolder.rlLeftPanel.setVisibility(View.GONE);
            mMessageHolder.rlRightPanel.setVisibility(View.GONE);
            addCenterView(mMessageHolder.rlCenterPanel);
            return mMessageHolder.rlCenterPanel;
        } else {
            mMessageHolder.rlCenterPanel.setVisibility(View.GONE);
            if (mOPEMessage.isSelf()) {
                mMessageHolder.rlLeftPanel.setVisibility(View.GONE);
                mMessageHolder.rlRightPanel.setVisibility(View.VISIBLE);
                return mMessageHolder.rlRightMessage;
            } else {
                mMessageHolder.rlLeftPanel.setVisibility(View.VISIBLE);
                mMessageHolder.rlRightPanel.setVisibility(View.GONE);
                return mMessageHolder.rlLeftMessage;
            }
        }
    }

    /**
     * Maps the numeric status to a label. Only SendFail shows the error icon. Sending, delivered
     * and withdrawing use the normal status color, and every other case uses the not-delivered
     * color.
     */
    public void showStatus(MessageHolder mMessageHolder, Context context) {
        // Each branch reads status() again, so all branches test the same value only while the
        // status does not change during the call.
        if (mOPEMessage.status() == MSMessageStatus.Sending.value()) {
            //Sending
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_send));
            mMessageHolder.tvSendStatus.setText(R.string.lable_sending);
        } else if (mOPEMessage.status() == MSMessageStatus.SendSucc.value()
                || mOPEMessage.status() == 0) {
            //Delivered
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_send));
            mMessageHolder.tvSendStatus.setText(R.string.lable_delivered);
        } else if (mOPEMessage.status() == MSMessageStatus.SendFail.value()) {
            //Not delivered
            mMessageHolder.ivMessageError.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_not_delivered);
        } else if (mOPEMessage.status() == MSMessageStatus.Recalling.value()) {
            //Withdrawing
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_send));
            mMessageHolder.tvSendStatus.setText(R.string.lable_withdrawing);
        } else if (mOPEMessage.status() == MSMessageStatus.UnavailableAccount.value()) {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_msg_error_2002);
        } else if (mOPEMessage.status() == MSMessageStatus.NotUpgrade.value()) {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_msg_error_2003);
        } else if (mOPEMessage.status() == MSMessageStatus.DisabledUser.value()
                || mOPEMessage.status() == MSMessageStatus.UserExists.value()) {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_msg_error_2004);
        } else if (mOPEMessage.status() == MSMessageStatus.BlockUser.value()) {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_msg_error_6);
        } else if (mOPEMessage.status() == MSMessageStatus.ImHold.value()) {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_msg_error_7);
        } else if (mOPEMessage.status() == MSMessageStatus.Unavailableuser.value()) {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_msg_error_2006);
        } else if (mOPEMessage.status() == MSMessageStatus.ManyMessages.value()) {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_msg_error_2007);
        } else if (mOPEMessage.status() == MSMessageStatus.ServiceError.value()) {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            mMessageHolder.tvSendStatus.setText(R.string.lable_msg_error_1001);
        } else {
            mMessageHolder.ivMessageError.setVisibility(View.GONE);
            mMessageHolder.tvSendStatus.setVisibility(View.VISIBLE);
            mMessageHolder.tvSendStatus.setTextColor(ContextCompat.getColor(context, R.color.status_not_delivered));
            String msg = "Error Code:" + mOPEMessage.status() + ", Please contact support.";
            mMessageHolder.tvSendStatus.setText(msg);
        }
    }

    /**
     * Hides both the icon and the label, for message types that show no delivery state.
     */
    public void hideStatus(MessageHolder mMessageHolder) {
        mMessageHolder.ivMessageError.setVisibility(View.GONE);
        mMessageHolder.tvSendStatus.setVisibility(View.GONE);
    }

    public abstract String getSummary();


    public boolean isSelf() {
        return mOPEMessage.isSelf();
    }


    /**
     * Does nothing when no OPEMessage is held; the other accessors do not check for null.
     */
    public void remove() {
        if (mOPEMessage != null) {
            mOPEMessage.remove();
        }
    }

    public boolean getHasTime() {
        return hasTime;
    }

    public long getTime() {
        return mOPEMessage.timestamp();
    }

    /**
     * Hook called from getBubbleView each time a center message gets its container; the base
     * version adds nothing.
     */
    protected void addCenterView(RelativeLayout relativeLayout) {
    }

    protected void addLeftView(RelativeLayout relativeLayout) {
    }

    protected void addRightView(RelativeLayout relativeLayout) {
    }


    public String getMessageId() {
        return mOPEMessage.getMessageId();
    }

    public String getAppMessageId() {
        return mOPEMessage.getAppmessageid();
    }

    /**
     * A null previous means this is the first message, so its time is always shown. Otherwise the
     * gap must be larger than 180001 ms: 180000 ms (exactly three minutes) hides the time, and
     * 180002 ms shows it.
     */
    public void setHasTime(OPEMessage previous) {
        if (previous == null) {
            hasTime = true;
        } else {
            hasTime = Math.abs(mOPEMessage.timestamp() - previous.timestamp()) > 3 * 60 * 1000 + 1;
        }
    }

    public boolean isSendFail() {
        return mOPEMessage.status() == MSMessageStatus.SendFail.value();
    }

    /**
     * Reset the contain state
     */
    protected void clearView(MessageHolder mMessageHolder, Context context) {
        // For center messages this goes through getBubbleView, so addCenterView runs before
        // removeAllViews clears the panel.
        RelativeLayout bubble = getBubbleView(mMessageHolder, context);
        bubble.removeAllViews();
        // Drops a click handler left over from whatever message this holder showed before.
        bubble.setOnClickListener(null);
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Orders messages by ascending timestamp: if this is at 1000 and o is at 5000, compare is 4000
     * and the result is -1, so this sorts first.
     */
    @Override
    public int compareTo(UIMessage o) {
        long compare = o.getTime() - getTime();
        if (compare > 0) {
            return -1;
        } else if (compare < 0) {
            return 1;
        }
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // The cast assumes o is a UIMessage.
        UIMessage other = (UIMessage) o;
        // The app message id is checked before the server id, and only this object's ids decide
        // which one is compared; two different instances with neither id are never equal.
        if (!TextUtils.isEmpty(getAppMessageId())) {
            return getAppMessageId().equals(other.getAppMessageId());
        } else if (!TextUtils.isEmpty(getMessageId())) {
            return getMessageId().equals(other.getMessageId());
        }
        return false;
    }

}
