/*
 * Tracks messages whose recall is pending and reverts them when nothing resolves them within 60
 * seconds. putRecallMessage stores a delayed task per app message id and registers the id with
 * SendRManager. removeRecallMessage cancels that task, drops the id and unregisters it, and the
 * task calls removeRecallMessage itself after reverting.
 */
package com.norrovel.dating.messages.manager;

import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.observable.AckMessageObservable;

import java.util.HashMap;

import org.xutils.x;

/**
 * <p>Description  : 撤回消息监听中心.<p>
 */

public class RecallMessageManager {
    /**
     * Static maps keyed by app message id, shared by all callers.
     */
    private static HashMap<String, Runnable> recallLister = new HashMap<>();
    private static HashMap<String, String> recallMsg = new HashMap<>();

    private RecallMessageManager(){}

    public static synchronized RecallMessageManager getInstance() {
        return ResourceHolder.sendMessageManager;
    }

    private static class ResourceHolder {
        private static RecallMessageManager sendMessageManager = new RecallMessageManager();
    }

    public void putRecallMessage(final OPEMessage opeMessage) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DbDao dbDao = new DbDao();
                MSMsg msMsg = dbDao.getIMMsgById(opeMessage.getAppmessageid());
                // Reverts only if the stored message is still Recalling after the delay: its
                // status becomes SendSucc, the UI is updated, then it is saved and untracked.
                if (msMsg != null && msMsg.getStatus() == MSMessageStatus.Recalling.value()) {
                    msMsg.setStatus(MSMessageStatus.SendSucc.value());
                    OPEMessage oldMessage = new OPEMessage(opeMessage.getConversation().getUser().getUserid(), msMsg, false);
                    //UI回调更新数据
                    AckMessageObservable.getInstance().onUpdateMessage(oldMessage);
                    //数据持久化
                    dbDao.saveOrUpdateSendMsg(oldMessage.getMsg());
                    removeRecallMessage(msMsg.getAppmessageId());
                }
            }
        };
        recallLister.put(opeMessage.getAppmessageid(), runnable);
        recallMsg.put(opeMessage.getAppmessageid(), opeMessage.getAppmessageid());
        // The task runs once, 60 seconds from now, unless removeRecallMessage cancels it first.
        x.task().postDelayed(runnable, 60 * 1000);
        SendRManager.getInstance().putSendR(opeMessage.getAppmessageid());
    }

    public void removeRecallMessage(String appmessageid) {
        // Leaves the maps alone when nothing is tracked; SendRManager is unregistered either way.
        if (recallLister != null && recallLister.size() > 0) {
            Runnable r = recallLister.get(appmessageid);
            x.task().removeCallbacks(r);
            recallLister.remove(appmessageid);
            recallMsg.remove(appmessageid);
        }
        SendRManager.getInstance().removeSendR(appmessageid);
    }
}
