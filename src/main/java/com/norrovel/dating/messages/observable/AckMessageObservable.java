/*
 * Receives the acknowledgement for each sent message, stores it, logs an analytics event and then
 * passes it on to registered observers. One shared instance comes from a nested holder class, and
 * getInstance copies it into the static field on each call. The message is written through DbDao
 * before observers are notified, so an observer that reads the database sees the stored state.
 */
package com.norrovel.dating.messages.observable;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.ointerface.AckMessageListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class AckMessageObservable extends Observable implements AckMessageListener {

    private static AckMessageObservable instance;
    private DbDao dbDao;

    public static AckMessageObservable getInstance() {
        instance = ResourceHolder.ackMessageObservable;
        return instance;
    }

    /**
     * Only the cached field is nulled; the holder keeps its object, so the next getInstance
     * returns that same instance.
     */
    public static void clear() {
        instance = null;
    }

    @Override
    public void onUpdateMessage(OPEMessage message) {
        // The DbDao is created on the first acknowledgement and reused after that.
        if (dbDao == null)
            dbDao = new DbDao();
        dbDao.saveOrUpdateUserAndMsg(message.getMsg(), true, false);
        if (message != null && message.getMsg() != null) {
            Map<String, String> params = new HashMap<>();
            // Only SendSucc counts as success; any other status, such as SendFail or BlockUser,
            // logs Result as Failure.
            if (MSMessageStatus.SendSucc.value() == message.getMsg().getStatus()) {
                params.put("Result", "Successful");
            } else {
                params.put("Result", "Failure");
            }
            // No event is logged when there is no current user; otherwise the event name depends
            // on whether that user is golden.
            if (App.getUser_2() != null && App.getUser_2().isGolden()) {
                AnalyticsHelper.logEvent("Chat_Send_Premium_Successful", params);
            } else if (App.getUser_2() != null && !App.getUser_2().isGolden()) {
                AnalyticsHelper.logEvent("Chat_Send_Standard_Successful", params);
            }
        }
        // Observable's notifyObservers does nothing unless setChanged is called first.
        setChanged();
        notifyObservers(message);
    }

    private static class ResourceHolder {
        private static AckMessageObservable ackMessageObservable = new AckMessageObservable();
    }

}
