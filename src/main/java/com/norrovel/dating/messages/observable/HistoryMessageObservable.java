/*
 * Passes each list of history messages on to its registered observers. It behaves like
 * ChatroomHistoryMsgObservable but is a separate object, so observers of one never receive the
 * other's lists.
 */
package com.norrovel.dating.messages.observable;

import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.ointerface.HistoryMessageListener;

import java.util.List;
import java.util.Observable;

public class HistoryMessageObservable extends Observable implements HistoryMessageListener {

    private static HistoryMessageObservable instance;

    public static HistoryMessageObservable getInstance() {
        instance = ResourceHolder.messageObservable;
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    @Override
    public void onHistoryMsg(List<UIMessage> messages) {
        setChanged();
        notifyObservers(messages);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created then
     * and only once.
     */
    private static class ResourceHolder {
        private static HistoryMessageObservable messageObservable = new HistoryMessageObservable();
    }

}
