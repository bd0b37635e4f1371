/*
 * Broadcasts each new list of contacts, as MSUser records, to registered observers through one
 * shared instance.
 */
package com.norrovel.dating.messages.observable;

import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.ointerface.LocationContactListener;

import java.util.List;
import java.util.Observable;

public class ContactObservable extends Observable implements LocationContactListener {

    private static ContactObservable instance;

    public static ContactObservable getInstance() {
        instance = ResourceHolder.contactObservable;
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    @Override
    public void onNewContact(List<MSUser> list) {
        setChanged();
        // The list is handed on as given; every observer gets the same list object, so one
        // observer changing it affects those notified after it.
        notifyObservers(list);
    }


    private static class ResourceHolder {
        private static ContactObservable contactObservable = new ContactObservable();
    }

}
