/*
 * Serves as the base for entries in the conversation list. Subclasses supply the user and
 * last-message data through the abstract getters, while this class fixes the ordering and identity
 * rules. compareTo sorts newest last message first. equals and hashCode depend only on the
 * concrete class and userId. isSystemUser checks the username, ignoring case, against a fixed set
 * of support account names. One of those names counts only when a boolean resource turns it on.
 */
package com.norrovel.dating.messages.message.conversation;

import android.content.Context;
import android.text.TextUtils;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.message.msg.UIMessage;

public abstract class AbstractUiConversation implements Comparable<AbstractUiConversation> {

    /**
     * Subclasses assign this, and equals requires it to be non-null on the receiving side.
     */
    protected String userId;

    public String getUserId() {
        return userId;
    }

    public abstract boolean isOpenProfile();

    public abstract String getGender();

    public abstract String getAvatar();

    public abstract void navToDetail(Context context);

    public abstract void navToUserProfile(Context context);


    public abstract void removeUser();
    public abstract String getLastMessageSummary();
    public abstract String getUserName();
    public abstract String getCountry();

    public abstract String getState();

    public abstract String getCity();

    public abstract String getAge();

    public abstract int getIsFaved();

    public abstract MSUser getUser();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    public abstract long getLastMessageTime();

    public abstract String getMessageId();

    public abstract UIMessage getLastMessage();

    public abstract String getRealUsername();

    public boolean isSystemUser(){
        // A null username matches none of the names below, because equalsIgnoreCase(null) is
        // false.
        String username = getUser().getUsername();
        // The resource is read on every call, so the MMCounselor case follows the current build
        // configuration.
        boolean isShowMMCounselor = ViewUtils.getBoolean(R.bool.is_show_MMCounselor);
        if ("support".equalsIgnoreCase(username)) {
            return true;
        } else if ("LiveSupport".equalsIgnoreCase(username)) {
            return true;
        } else if (isShowMMCounselor && "MMCounselor".equalsIgnoreCase(username)) {
            return true;
        } else if ("datingadvisor".equalsIgnoreCase(username)) {
            return true;
        } else if ("stdcounselor".equalsIgnoreCase(username)) {
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(AbstractUiConversation another) {
        // Example: another at 2000 and this at 1000 gives 1000, so the result is 1 and this sorts
        // after the newer one. Returning only the sign avoids casting the long difference to int.
        long timeDiff = another.getLastMessageTime() - getLastMessageTime();
        if (timeDiff > 0) {
            return 1;
        } else if (timeDiff < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AbstractUiConversation other = (AbstractUiConversation) obj;

        // Equal entries must be the same concrete subclass with equal user ids. The rest of the
        // data is ignored.
        return userId.equals(other.getUserId());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        // Null and empty ids both hash to 0. Otherwise the result is 31 * 0 + userId.hashCode(),
        // which is just the id's hash.
        result = prime * result + (TextUtils.isEmpty(userId) ? 0 : userId.hashCode());
        return result;
    }

}
