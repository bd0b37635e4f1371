/*
 * Passes each message reported through UnReadMessageListener on to registered observers unchanged,
 * through one shared instance held in a nested holder class.
 */
package com.norrovel.dating.messages.observable;

import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.ointerface.UnReadMessageListener;

import java.util.Observable;

public class UnReadMessageObservable extends Observable implements UnReadMessageListener {

    private static UnReadMessageObservable instance;

    public static UnReadMessageObservable getInstance() {
        instance = ResourceHolder.unReadMessageObservable;
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    @Override
    public void onMessage(OPEMessage message) {
        // Without setChanged, the notifyObservers call that follows would deliver nothing to any
        // observer.
        setChanged();
        notifyObservers(message);
    }

    private static class ResourceHolder {
        private static UnReadMessageObservable unReadMessageObservable = new UnReadMessageObservable();
    }

}
