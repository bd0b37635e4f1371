package com.norrovel.dating.lib.event;

/** A photo was uploaded: whether it waits for approval, and which screen should show the notice. */
public class ApprovalEvent implements BaseEvent {
    public static final int AddPotoActivityApproval = 1;
    public static final int MainActivityApproval = 2;
    public static final int MomentsActivityApproval = 3;

    public boolean needPending;
    private int approvalTag;

    public ApprovalEvent(boolean needPending) {
        this.needPending = needPending;
    }

    public int getApprovalTag() {
        return approvalTag;
    }

    public void setApprovalTag(int approvalTag) {
        this.approvalTag = approvalTag;
    }
}
