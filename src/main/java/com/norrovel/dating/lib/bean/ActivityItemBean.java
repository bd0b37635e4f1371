/*
 * Holds one moment as read from a reply, with getters for every field. Only the timestamp, the
 * like, comment and view fields and pictureIndex have setters, so these are the parts that can be
 * changed on an existing object; ActivityData extends it with a comment id.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;
import java.util.List;

/** One moment with its author's data, photos, likes and latest comments. */
public class ActivityItemBean implements Serializable {
    private String activity_id;
    private String activity_type;
    private String activity_title;
    private String activity_desc;
    /**
     * Kept as text, with a setter, unlike the numeric timestamp of a notification.
     */
    private String timestamp;
    /**
     * All of the moment's photos; picture holds a single one.
     */
    private List<PictureBean> new_images;
    /**
     * Counts are kept as text, like viewd_times; like_list is separate, so its size need not equal
     * this count.
     */
    private String like_cnt;
    private List<MomentLikeBean> like_list;
    /**
     * A String, whereas commented is a boolean.
     */
    private String liked;
    private String comment_cnt;
    /**
     * comment_cnt is likewise separate from the size of comment_list.
     */
    private List<MomentCommentBean> comment_list;
    private boolean commented;
    private String viewd_times;
    private int hide_profile;
    /**
     * The author, from usr_id through city; none of these fields has a setter.
     */
    private String usr_id;
    private String username;
    private String age;
    private String gender;
    private String country;
    private String state;
    private String city;
    private PictureBean picture;
    /**
     * An index set on the object through its setter; nothing here ties it to new_images.
     */
    private int pictureIndex;

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<PictureBean> getNew_images() {
        return new_images;
    }

    public String getLike_cnt() {
        return like_cnt;
    }

    public void setLike_cnt(String like_cnt) {
        this.like_cnt = like_cnt;
    }

    public List<MomentLikeBean> getLike_list() {
        return like_list;
    }

    public void setLike_list(List<MomentLikeBean> like_list) {
        this.like_list = like_list;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getComment_cnt() {
        return comment_cnt;
    }

    public void setComment_cnt(String comment_cnt) {
        this.comment_cnt = comment_cnt;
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

    public String getViewd_times() {
        return viewd_times;
    }

    public void setViewd_times(String viewd_times) {
        this.viewd_times = viewd_times;
    }

    public int getHide_profile() {
        return hide_profile;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public int getPictureIndex() {
        return pictureIndex;
    }

    public void setPictureIndex(int pictureIndex) {
        this.pictureIndex = pictureIndex;
    }
}
