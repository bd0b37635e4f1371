package com.norrovel.dating.messages.service;

import android.content.Intent;

import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.config.MessageConstants;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.iq.history.MsgHistoryIQ;
import com.norrovel.dating.messages.iq.history.MsgHistoryIQResultIQ;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.conversation.ConversationFactory;
import com.norrovel.dating.messages.message.operate.OPEMessage;

import java.util.List;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * @Description: 撤回消息服务: recalls a message whose server id was not known yet. The id is looked
 * up by the app message id among the conversation's latest messages in the archive, then the
 * recall is sent.
 */
public class ImRecallMsgService extends IMBaseService<MSMsg> {

    private String mUserProfileId = "";
    private String mAppMessageId = "";

    public ImRecallMsgService() {
        super(ImRecallMsgService.class.getName());
    }

    @Override
    public String getServiceTitle() {
        return getResources().getString(R.string.lable_withdrawing);
    }

    @Override
    public List<MSMsg> requestWork(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mUserProfileId = intent.getExtras().getString("USERPROFILEID");
            mAppMessageId = intent.getExtras().getString("APPMESSAGEID");
        }
        AbstractXMPPConnection connection = IMConnection.getInstance().getConnection();
        if (connection == null) {
            return null;
        }
        MsgHistoryIQ iq = new MsgHistoryIQ(mUserProfileId, "", MessageConstants.MESSAGE_SIZE, false);
        stanzaCollector = connection.createStanzaCollector(new AndFilter(new StanzaIdFilter(iq.getStanzaId()), new StanzaTypeFilter(IQ.class)));
        try {
            connection.sendStanza(iq);
            IQ result = stanzaCollector.nextResult(SmackConfiguration.getDefaultReplyTimeout());
            return result instanceof MsgHistoryIQResultIQ ? ((MsgHistoryIQResultIQ) result).getList() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void doWork(List<MSMsg> list) {
        if (list == null) {
            return;
        }
        DbDao dbDao = new DbDao();
        MSMsg msg = dbDao.getIMMsgById(mAppMessageId);
        for (MSMsg archived : list) {
            if (msg != null && mAppMessageId.equals(archived.getAppmessageId())) {
                msg.setMessageId(archived.getMessageId());
                dbDao.saveOrUpdateSendMsg(msg);
                ConversationFactory.getOPEUser(mUserProfileId).recallMessage(new OPEMessage(mUserProfileId, msg, false));
                return;
            }
        }
    }
}
