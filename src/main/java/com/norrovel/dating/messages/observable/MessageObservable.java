/*
 * Takes each incoming message, saves it and its sender through DbDao, raises the conversation's
 * unread count when the save returns true, and then passes the message on to registered observers.
 * The DbDao is created on first use, and the one shared instance comes from a nested holder class.
 */
package com.norrovel.dating.messages.observable;

import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.ointerface.LocationMessageListener;

import java.util.Observable;

public class MessageObservable extends Observable implements LocationMessageListener {

    private static MessageObservable instance;
    private DbDao dbDao;

    public static MessageObservable getInstance() {
        instance = ResourceHolder.messageObservable;
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    @Override
    public void onNewMessage(OPEMessage message) {
        if (dbDao == null)
            dbDao = new DbDao();
        // The unread count goes up only when saveOrUpdateUserAndMsg returns true; a message the
        // DAO reports false for leaves the count unchanged.
        if (dbDao.saveOrUpdateUserAndMsg(message.getMsg(), false, false)) {
            message.getConversation().addUnReadNum();
        }
        // Observers are notified whatever the save returned.
        setChanged();
        notifyObservers(message);
    }

    private static class ResourceHolder {
        private static MessageObservable messageObservable = new MessageObservable();
    }

}
