/*
 * Holds one comment as string fields plus the commenter as a UserItemBean; every accessor stores
 * or returns values as given, with no checks.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** One comment on a moment. */
public class MomentCommentBean implements Serializable {
    private String id;
    /**
     * activity_id links the comment to its moment and is read back through getActivity_id.
     */
    private String activity_id;
    private String text;
    /**
     * like_cnt and liked are text, not numbers or booleans, and have setters but no getters in
     * this class.
     */
    private String like_cnt;
    private String liked;
    private UserItemBean user_item;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLike_cnt(String like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public UserItemBean getUser_item() {
        return user_item;
    }

    public void setUser_item(UserItemBean user_item) {
        this.user_item = user_item;
    }

    public String getActivity_id() {
        return activity_id;
    }
}
