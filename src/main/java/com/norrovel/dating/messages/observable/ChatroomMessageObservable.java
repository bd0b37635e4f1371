/*
 * Relays each incoming chat-room message to registered observers without saving it, unlike
 * MessageObservable, which stores the message and updates the unread count first.
 */
package com.norrovel.dating.messages.observable;

import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.ointerface.LocationMessageListener;

import java.util.Observable;

public class ChatroomMessageObservable extends Observable implements LocationMessageListener {

    private static ChatroomMessageObservable instance;

    public static ChatroomMessageObservable getInstance() {
        instance = ResourceHolder.chatroomMessageObservable;
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    @Override
    public void onNewMessage(OPEMessage message) {
        // Observers receive the OPEMessage itself as the argument of their update call.
        setChanged();
        notifyObservers(message);
    }

    private static class ResourceHolder {
        private static ChatroomMessageObservable chatroomMessageObservable = new ChatroomMessageObservable();
    }

}
