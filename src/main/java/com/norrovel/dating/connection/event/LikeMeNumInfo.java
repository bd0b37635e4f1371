/*
 * Carries a likes-me count on the event bus; ConnectionFragment uses it to relabel its first tab.
 */
package com.norrovel.dating.connection.event;

public class LikeMeNumInfo {
    private int likeMeNum;


    public LikeMeNumInfo(int likeMeNum) {
        this.likeMeNum = likeMeNum;
    }

    public int getLikeMeNum() {
        return likeMeNum;
    }

    public void setLikeMeNum(int likeMeNum) {
        this.likeMeNum = likeMeNum;
    }
}
