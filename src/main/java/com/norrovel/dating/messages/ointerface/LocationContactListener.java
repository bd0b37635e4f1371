/*
 * Single-method callback interface that receives a list of MSUser contacts.
 */
package com.norrovel.dating.messages.ointerface;

import com.norrovel.dating.messages.bean.db.MSUser;

import java.util.List;

public interface LocationContactListener {
    void onNewContact(List<MSUser> list);
}
