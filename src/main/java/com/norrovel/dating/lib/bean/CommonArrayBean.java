package com.norrovel.dating.lib.bean;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

/** A member in a private-album access list: whether the owner hid the entry, and whether it was seen. */
public class CommonArrayBean extends UserProfileItemBean {
    private int hidden_by_owner;
    private boolean hadSeen;

    public int getHidden_by_owner() {
        return hidden_by_owner;
    }

    public void setHidden_by_owner(int hidden_by_owner) {
        this.hidden_by_owner = hidden_by_owner;
    }

    public boolean getHadSeen() {
        return hadSeen;
    }

    public void setHadSeen(boolean hadSeen) {
        this.hadSeen = hadSeen;
    }
}
