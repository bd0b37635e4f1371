/*
 * Gives conversation operators a shared check on whether the IM connection is authenticated.
 */
package com.norrovel.dating.messages.message.operate;

import com.norrovel.dating.messages.manager.IMConnection;

public abstract class BaseOPEConversation {

    public boolean isAuthenticated() {
        return IMConnection.getInstance().isAuthenticated();
    }
}
