/*
 * Adapts an OPEConversation to the conversation list. Most getters simply delegate to it. The last
 * message is loaded once at construction through the conversation and a DbDao, and setLastMessage
 * can replace it. getLastMessageSummary picks the preview text: system users and own messages show
 * the message summary, unread incoming messages show a generic label, and match messages show a
 * countdown to the match's three-day expiry or the expiry date. Ordering and identity follow the
 * base class, keyed on the user id.
 */
package com.norrovel.dating.messages.message.conversation;

import android.content.Context;
import android.text.TextUtils;

import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.activity.ChatActivity;
import com.norrovel.dating.messages.bean.db.MSMatch;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.message.msg.MatchMessage;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.operate.OPEConversation;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NormalUiConversation extends AbstractUiConversation {
    private OPEConversation mOPEConversation;
    private UIMessage lastMessage;
    /**
     * One DAO per instance, used both for loading the last message and for the match lookups in
     * the summary.
     */
    private DbDao dbDao = new DbDao();

    public NormalUiConversation(OPEConversation mOPEConversation) {
        this.mOPEConversation = mOPEConversation;
        this.userId = mOPEConversation.getUser().getUserid();
        // Read once here, so newer messages appear in the preview and ordering only after
        // setLastMessage is called.
        this.lastMessage = mOPEConversation.getMessage(dbDao);
    }

    public void setLastMessage(UIMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String getAvatar() {
        return mOPEConversation.getHeadImage();
    }

    @Override
    public String getGender() {
        return mOPEConversation.getGender();
    }

    @Override
    public boolean isOpenProfile() {
        return mOPEConversation.isOpenProfile();
    }

    @Override
    public void navToDetail(Context context) {
        // The context must be a BaseActivity for this cast to succeed.
        ChatActivity.navToChat((BaseActivity) context, userId,"Message_List");


    }

    @Override
    public void navToUserProfile(Context context) {
        UserProfileItemBean userProfileItemBean = new UserProfileItemBean();
        userProfileItemBean.setUsr_id(userId + "");
        if (mOPEConversation != null && mOPEConversation.getUser() != null) {
            MSUser vo = mOPEConversation.getUser();
            userProfileItemBean.setUsername(vo.getUsername());
            userProfileItemBean.setGender(vo.getGender());
            userProfileItemBean.setCity(vo.getCity());
            userProfileItemBean.setOnline(vo.getOnline());
            userProfileItemBean.setState(vo.getState());
            userProfileItemBean.setCountry(vo.getCountry());
            userProfileItemBean.setIs_chatted(vo.getIs_chatted());
            userProfileItemBean.setBlocked("1".equals(vo.getBlock_by_me()));
            // Inverted flag: an open profile is sent as "0" (not hidden), anything else as "1".
            userProfileItemBean.setIsProfileHidden(vo.isOpenProfile() ? "0" : "1");
            userProfileItemBean.setAge(vo.getAge());

            PictureBean pictureBean = new PictureBean();
            pictureBean.setPicture(vo.getPhoto());
            userProfileItemBean.setPicture(pictureBean);

            // Only a value of exactly 1 counts as favorited.
            if (vo.getIsFaved() == 1) {
                userProfileItemBean.setIsFavorited();
            } else {
                userProfileItemBean.setIsUnFavorited();
            }

        }
        IntentUtils.toUserProfile(context, userProfileItemBean,  "OPEN_FROM_MESSAGE");
    }

    @Override
    public void removeUser() {
        if (mOPEConversation != null) {
            mOPEConversation.removeUser();
        }
    }

    @Override
    public String getLastMessageSummary() {
        if (lastMessage == null ) {
            return "";
        }
        // Own messages and system-user chats always preview the real summary, even when unread.
        if (mOPEConversation.isSystemUser() || lastMessage.isSelf()) {
            return lastMessage.getSummary();
        } else {
            // Unread incoming messages other than match messages hide their content behind a
            // generic label.
            if (mOPEConversation.getUnReadNum() > 0  && !(lastMessage instanceof MatchMessage)) {
                return ViewUtils.getString(R.string.label_chat_new_message);
            } else if (lastMessage instanceof MatchMessage) {
                MSMatch matchEntity = dbDao.getMatchUser(mOPEConversation.getUser().getUserid());

                // The countdown is shown only when a match record exists and this DAO flag is
                // true. Otherwise the generic match label with the user name is used.
                boolean mListener = dbDao.getMatchUserExpired(mOPEConversation.getUser().getUserid());
                if (matchEntity != null && mListener) {
                    // Elapsed milliseconds since the match. Each day is 86,400,000 ms.
                    long mTimerRecord = new Date().getTime() - matchEntity.getMatchTime().getTime();
                    if (mTimerRecord < (long) (24 * 60 * 60 * 1000)) {
                        return ViewUtils.getString(R.string.label_chat_match_24);
                    } else if (mTimerRecord > (long) (24 * 60 * 60 * 1000) && mTimerRecord < (long) (24 * 60 * 60 * 1000 * 2)) {
                        return ViewUtils.getString(R.string.label_chat_match_2_day);
                    } else if (mTimerRecord > (long) (24 * 60 * 60 * 1000 * 2) && mTimerRecord < (long) (24 * 60 * 60 * 1000 * 2 + 60 * 60 * 1000 * 23)) {
                        // Hours left until 72 hours. Example: 50 hours elapsed leaves 22 hours,
                        // formatted as "22 hours". Integer division rounds down.
                        long mTimerRecord2 = (long) (24 * 60 * 60 * 1000 * 3) - mTimerRecord;
                        long total = (mTimerRecord2 / (60 * 60 * 1000));
                        String label_chat_match_hour = ViewUtils.getString(R.string.label_chat_match_hour);
                        return String.format(label_chat_match_hour, total == 1 ? total + " hour" : total + " hours");
                    } else if (mTimerRecord > (long) (24 * 60 * 60 * 1000 * 2 + 60 * 60 * 1000 * 23) && mTimerRecord < (long) (24 * 60 * 60 * 1000 * 3)) {
                        long mTimerRecord2 = (long) (24 * 60 * 60 * 1000 * 3) - mTimerRecord;
                        // During the last hour, the remaining time is shown in minutes. Example:
                        // 71.5 hours elapsed leaves 30, so the text reads "30 minutes". 0 is
                        // raised to 1 so the text never says zero.
                        long total = (mTimerRecord2 / (60 * 1000));
                        if (total == 1 || total == 0) {
                            total = 1;
                        }
                        String label_chat_match_hour = ViewUtils.getString(R.string.label_chat_match_hour);
                        return String.format(label_chat_match_hour, total == 1 ? total + " minute" : total + " minutes");
                    } else {
                        if (matchEntity.getMatchTime() != null) {
                            Calendar calendar = new GregorianCalendar();
                            calendar.setTime(matchEntity.getMatchTime());
                            // 259,200 seconds is 72 hours, so the date shown is when the match
                            // expired.
                            calendar.add(Calendar.SECOND, 259200);
                            TimeUtils.getDateFormatEN(calendar.getTime());
                            return String.format(ViewUtils.getString(R.string.label_match_expired), TimeUtils.getDateFormatEN(calendar.getTime()));
                        }
                        return String.format(ViewUtils.getString(R.string.label_chat_match), mOPEConversation.getUserName());
                    }
                } else {
                    return String.format(ViewUtils.getString(R.string.label_chat_match), mOPEConversation.getUserName());
                }
            } else {
                return lastMessage.getSummary();
            }
        }
    }

    @Override
    public String getUserName() {
        if (isSystemUser()) {
            String username = mOPEConversation.getUserName();
            // System names lose their spaces and are upper-cased, so "Live Support" becomes
            // "LIVESUPPORT".
            username = username.replaceAll(" ", "");
            return username.toUpperCase();
        } else {
            return mOPEConversation.getUserName();
        }
    }

    @Override
    public String getCountry() {
        return mOPEConversation.getCountry();
    }

    @Override
    public String getState() {
        return mOPEConversation.getState();
    }

    @Override
    public String getCity() {
        return mOPEConversation.getCity();
    }

    @Override
    public String getAge() {
        return mOPEConversation.getAge();
    }

    @Override
    public int getIsFaved() {
        return mOPEConversation.getIsFaved();
    }

    @Override
    public MSUser getUser() {
        return mOPEConversation.getUser();
    }

    @Override
    public String getRealUsername() {
        return mOPEConversation.getRealusername();
    }

    @Override
    public long getUnreadNum() {
        if(mOPEConversation == null){
            return 0 ;
        }
        return mOPEConversation.getUnReadNum();
    }

    @Override
    public void readAllMessage() {
        if (mOPEConversation != null) {
            mOPEConversation.setReadMessage();
        }
    }

    @Override
    public long getLastMessageTime() {
        // A conversation without a last message gets time 0, so the newest-first ordering puts it
        // after all others.
        if (lastMessage == null) {
            return 0;
        }
        return lastMessage.getMessage().timestamp();
    }

    @Override
    public String getMessageId() {
        // Returns "" when there is no last message or its id is empty.
        if (lastMessage == null || TextUtils.isEmpty(lastMessage.getMessage().getMessageId())) {
            return "";
        }
        return lastMessage.getMessage().getMessageId();
    }

    @Override
    public UIMessage getLastMessage() {
        return lastMessage;
    }


    @Override
    public int compareTo(AbstractUiConversation another) {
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
        // Equality comes from the base class: same concrete class and same userId.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
