/*
 * Shows a match between the user and the conversation peer as a centred note. Its summary counts
 * down a 72-hour window once DbDao reports the match as expired. showMessage must run before
 * addCenterView, because addCenterView inflates from the context it stores. The centred note
 * always uses the plain match text with the peer's name, while getSummary switches to countdown or
 * expiry wording.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.db.MSMatch;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MatchMessage extends UIMessage {

    public MatchMessage(String conversationId, String msgId) {
        this.mOPEMessage = new OPEMessage(conversationId,
                msgId);
    }

    public MatchMessage(OPEMessage message) {
        this.mOPEMessage = message;
    }

    private Context mContext;
    DbDao dbDao = new DbDao();

    @Override
    public void showMessage(MessageHolder holder, Context context) {
        mContext = context;
        clearView(holder, context);
        getBubbleView(holder, context);
        hideStatus(holder);
    }

    @Override
    public String getSummary() {
        String result = "";
        // If the message, conversation or user is missing, the summary is empty and the database
        // is not queried.
        if (mOPEMessage == null || mOPEMessage.getConversation() == null || mOPEMessage.getConversation().getUser() == null) {
            return result;
        }
        MSMatch match =  dbDao.getMatchUser(mOPEMessage.getConversation().getUser().getUserid());

        boolean isExpired = dbDao.getMatchUserExpired(mOPEMessage.getConversation().getUser().getUserid());

        // A peer with no stored match, or one not flagged as expired, gets the plain match text
        // with their name.
        if(match == null || !isExpired){
            return  String.format(ViewUtils.getString(R.string.label_chat_match),
                    mOPEMessage.getConversation().getUserName());
        }else{
            //过期时间
            Date matchTime = match.getMatchTime();
            Date newTime  = new Date();
            // Milliseconds since the match time. Each branch compares it with whole-hour
            // thresholds computed as long values.
            long dis = newTime.getTime() - matchTime.getTime();

            if(dis < 24L * 60 * 60*1000){
                return ViewUtils.getString(R.string.label_chat_match_24);

            }else if(dis > 24L * 60 * 60 *1000 && dis < 48L * 60*60*1000 ){

                return ViewUtils.getString(R.string.label_chat_match_2_day);
            }else if(dis > 48L * 60*60*1000 && dis < 71L*60*60*1000){
                // Whole hours left until 72 hours, rounded down. At 50 hours elapsed this gives
                // 22, shown as "22 hours"; a result of exactly 1 uses the singular "hour".
                long hour = (72L*60*60*1000 - dis) / 3600000;
                return  String.format(ViewUtils.getString(R.string.label_chat_match_hour),hour == 1 ? hour + " hour" : hour + " hours");

            }else if (dis > 71L*60*60*1000 && dis < 72L * 60 *60*1000){

                // Whole minutes left until 72 hours. At 71 h 30 min elapsed this gives 30; a
                // result of 0 or 1 is shown as "1 minute".
                long minute = (72L * 60 *60*1000 - dis) / 60000;
                return  String.format(ViewUtils.getString(R.string.label_chat_match_hour),minute == 0 ||  minute == 1 ? 1 + " minute" : minute + " minutes");

            }else{
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(match.getMatchTime());
                // Adds 72 hours, in seconds, to the match time to get the date shown in the expiry
                // message.
                calendar.add(GregorianCalendar.SECOND,72 * 60 * 60);
                TimeUtils.getDateFormatEN(calendar.getTime());
                return  String.format(ViewUtils.getString(R.string.label_match_expired),TimeUtils.getDateFormatEN(calendar.getTime()));
            }
        }
    }

    @Override
    protected void addCenterView(RelativeLayout view) {
        ViewGroup layout = (ViewGroup) View.inflate(mContext, R.layout.include_chat_match, null);
        if (null != layout) {
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2));
            TextView textView = (TextView) layout.findViewById(R.id.tvMatch);
            textView.setText(String.format(ViewUtils.getString(R.string.label_chat_match),
                    mOPEMessage.getConversation().getUserName()));
        }
        view.addView(layout);
    }
}
