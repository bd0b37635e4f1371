/*
 * Runs a 30-second follow-up for a sent message. putSendR posts a delayed task that reloads the
 * message by id and, if the message is still Sending, pushes an rSM stanza over the shared
 * IMConnection. The task then removes its own entry. removeSendR cancels a pending task and
 * forgets its id. SendMessageManager starts and cancels these alongside its own 60-second timeout,
 * so the stanza goes out before the message can be marked failed.
 */
package com.norrovel.dating.messages.manager;

import android.text.TextUtils;

import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.iq.rSM;
import com.norrovel.dating.messages.message.type.MSMessageStatus;

import java.util.HashMap;

import org.xutils.x;

public class SendRManager {
    /**
     * Pending follow-up task per app message id, used for cancellation.
     */
    private static HashMap<String, Runnable> sendRLister = new HashMap<>();
    private static HashMap<String, String> sendMsgR = new HashMap<>();

    private SendRManager() {
    }

    public synchronized static SendRManager getInstance() {
        return SendRManager.ResourceHolder.sendRManager;
    }

    private static class ResourceHolder {
        private static SendRManager sendRManager = new SendRManager();
    }

    public void putSendR(final String appMessageId) {
        Runnable sendRRunnable = new Runnable() {
            @Override
            public void run() {

                DbDao dbDao = new DbDao();

                MSMsg msMsg = dbDao.getIMMsgById(appMessageId);
                // When the record is missing or has an empty id, nothing is sent and the entry
                // stays in both maps until removeSendR is called.
                if (msMsg != null && !TextUtils.isEmpty(msMsg.getAppmessageId())) {
                    if (msMsg.getStatus() == MSMessageStatus.Sending.value()) {
                        try {
                            rSM rsm = new rSM();
                            IMConnection.getInstance().getConnection().sendStanza(rsm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    removeSendR(msMsg.getAppmessageId());
                }

            }
        };

        sendRLister.put(appMessageId, sendRRunnable);
        sendMsgR.put(appMessageId, appMessageId);
        // 1000 * 30 = 30,000 ms.
        x.task().postDelayed(sendRRunnable, 1000 * 30);
    }

    public void removeSendR(String appMessageId) {
        // An unknown id still reaches get and remove; the lookup simply yields no task.
        if (sendRLister != null && sendRLister.size() > 0) {
            Runnable sendRRunnable = sendRLister.get(appMessageId);
            x.task().removeCallbacks(sendRRunnable);
            sendRLister.remove(appMessageId);
            sendMsgR.remove(appMessageId);
        }
    }
}
