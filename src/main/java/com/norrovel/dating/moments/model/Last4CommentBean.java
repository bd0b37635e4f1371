/*
 * Plain holder with only getters and setters. Nothing here fills or checks the fields, so
 * comment_list may be null, and timestamp and viewd_times stay strings exactly as received.
 */
package com.norrovel.dating.moments.model;

import com.norrovel.dating.lib.bean.MomentCommentBean;

import java.util.List;

/** A moment's first four comments and state, sent from its detail page to the lists. */
public class Last4CommentBean {
    private String activity_id;
    /**
     * The list is stored as passed, not copied, so a change made through either reference shows in
     * the other.
     */
    private List<MomentCommentBean> comment_list;
    private boolean commented;
    private String timestamp;
    private String viewd_times;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public List<MomentCommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<MomentCommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getViewd_times() {
        return viewd_times;
    }

    public void setViewd_times(String viewd_times) {
        this.viewd_times = viewd_times;
    }
}
