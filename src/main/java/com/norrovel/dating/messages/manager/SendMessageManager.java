/*
 * Tracks each outgoing message with a one-minute timeout. putSendMessage posts a delayed task on
 * the xUtils task runner and also registers a 30-second follow-up with SendRManager for the same
 * app message id. If the message is still marked Sending when the task fires, the task marks it
 * SendFail, notifies observers, saves it and clears its entries. removeSendMessage cancels both
 * timers and drops the id from the two static maps, which all callers share through the singleton.
 */
package com.norrovel.dating.messages.manager;

import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.observable.MessageObservable;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class SendMessageManager {
    /**
     * Pending timeout task per app message id, kept so removeSendMessage can cancel it.
     */
    private static HashMap<String, Runnable> sendLister = new HashMap<>();
    /**
     * Pending app message ids, each mapped to itself; getSendMsg hands out a copy so callers
     * cannot change it.
     */
    private static HashMap<String, String> sendMsg = new HashMap<>();

    private SendMessageManager() {
    }

    public synchronized static SendMessageManager getInstance() {
        return SendMessageManager.ResourceHolder.sendMessageManager;
    }

    private static class ResourceHolder {
        private static SendMessageManager sendMessageManager = new SendMessageManager();
    }

    public Map<String, String> getSendMsg() {
        return new HashMap<>(sendMsg);
    }

    public void putSendMessage(final OPEMessage opeMessage) {

        Runnable sendRunnable = new Runnable() {
            @Override
            public void run() {

                DbDao dbDao = new DbDao();

                MSMsg msMsg = dbDao.getIMMsgById(opeMessage.getAppmessageid());
                // If a delivery update has already moved the stored record out of Sending, the
                // timeout does nothing. A missing record also does nothing.
                if (msMsg != null && msMsg.getStatus() == MSMessageStatus.Sending.value()) {
                    msMsg.setStatus(MSMessageStatus.SendFail.value());
                    OPEMessage mopeMessage = new OPEMessage(opeMessage.getConversation().getUser().getUserid(), msMsg, false);
                    MessageObservable.getInstance().onNewMessage(mopeMessage);
                    dbDao.saveOrUpdateSendMsg(mopeMessage.getMsg());
                    // Clears this id from both maps and cancels the SendRManager follow-up, so a
                    // failed message leaves no pending work.
                    removeSendMessage(msMsg.getAppmessageId());
                }

            }
        };
        sendLister.put(opeMessage.getAppmessageid(), sendRunnable);
        sendMsg.put(opeMessage.getAppmessageid(), opeMessage.getAppmessageid());
        // 1000 * 60 = 60,000 ms, which is twice the SendRManager delay started below.
        x.task().postDelayed(sendRunnable, 1000 * 60);

        SendRManager.getInstance().putSendR(opeMessage.getAppmessageid());
    }

    public void removeSendMessage(String appMessageId) {
        // When no timeouts are pending, the map steps are skipped, but the SendRManager entry
        // below is still cancelled.
        if (sendLister != null && sendLister.size() > 0) {
            Runnable sendRunnable = sendLister.get(appMessageId);
            x.task().removeCallbacks(sendRunnable);
            sendLister.remove(appMessageId);
            sendMsg.remove(appMessageId);
        }

        SendRManager.getInstance().removeSendR(appMessageId);
    }
}
