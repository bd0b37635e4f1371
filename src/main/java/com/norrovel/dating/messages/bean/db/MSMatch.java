package com.norrovel.dating.messages.bean.db;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** A match with a member and when it was made (a match expires 72 hours later unless they chat). */
@Table(name = "match_user")
public class MSMatch {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "userId")
    private String userId;
    @Column(name = "matchTime")
    private Date matchTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(Date matchTime) {
        this.matchTime = matchTime;
    }
}
