package com.norrovel.dating.lib.event;

/** Access to the private album was given (1) or taken back (0); where from, and whether with a block. */
public class RefuseApproveEvent implements BaseEvent {
    public int type;
    public boolean fromUserChatActivity;
    public boolean block;

    public RefuseApproveEvent(int type) {
        this.type = type;
    }

    public void setFromUserChatActivity(boolean fromUserChatActivity) {
        this.fromUserChatActivity = fromUserChatActivity;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }
}
