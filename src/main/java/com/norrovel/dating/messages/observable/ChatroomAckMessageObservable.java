/*
 * Passes each chat-room message acknowledgement on to registered observers unchanged, without
 * storing it, through one shared instance held in a nested holder class.
 */
package com.norrovel.dating.messages.observable;

import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.ointerface.AckMessageListener;

import java.util.Observable;

public class ChatroomAckMessageObservable extends Observable implements AckMessageListener {

    private static ChatroomAckMessageObservable instance;

    public static ChatroomAckMessageObservable getInstance() {
        instance = ResourceHolder.chatroomAckMessageObservable;
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    @Override
    public void onUpdateMessage(OPEMessage message) {
        // Marking the object changed is what lets notifyObservers deliver; without it no observer
        // receives the message.
        setChanged();
        notifyObservers(message);
    }

    private static class ResourceHolder {
        private static ChatroomAckMessageObservable chatroomAckMessageObservable = new ChatroomAckMessageObservable();
    }

}
