package com.norrovel.dating.lib.event;

/** Private photos were shared with a member (1) or no longer (0). */
public class RefuseApproveEvent implements BaseEvent {
    public final int approve;
    private boolean block;
    private boolean fromUserChatActivity;

    public RefuseApproveEvent(int approve) {
        this.approve = approve;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setFromUserChatActivity(boolean fromUserChatActivity) {
        this.fromUserChatActivity = fromUserChatActivity;
    }
}
