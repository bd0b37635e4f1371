/*
 * Holds the privacy and access flags that one profile view carries about another user. Most flags
 * are strings meant to hold "1" or "0", and hidden content sits in a nested
 * UserProfileHiddenStatus. Every accessor stores or returns its value without checking it, so a
 * flag that is never set reads back as null. The one exception is is_hide_current_location, which
 * starts at "0". The class is Serializable, so the nested object is written along with it.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfilePrivacyBean implements Serializable {
    /**
     * Fixed serialization version. Keeping it unchanged while adding fields lets instances
     * serialized earlier still be read back. Changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -4345520719968880100L;
    /**
     * The spelling "requsted" belongs to the field and accessor names, so any code that looks the
     * member up by name has to use it as written.
     */
    private String requsted_private_album;//私密相册是否已被申请 1是 0否
    private String isOpenProfile;//是否公开相册： 1是,0否
    private String isPhotoHidden;//是否对用户隐藏相册： 1是 0否
    private String user_can_access_my_private_ablum;//该用户是否有权查看我的私密相册： 1是 0否
    private String requested_private_album_approved;//私密相册是否同意申请：1是 0 否
    private String isBlocked;//是否在此用户的blocked list上 1是，0否
    private String profile_any_hidden;//是否隐藏了profile： 1是 0否
    private String photo_hidden_reason;//隐藏用户照片原因
    /**
     * Serialized together with this bean. If this field is non-null and UserProfileHiddenStatus is
     * not Serializable, writing the bean throws NotSerializableException.
     */
    private UserProfileHiddenStatus hidden_status;//他人Profile上隐藏内容
    /**
     * Starts at "0", so the getter returns "0" rather than null before any set. Calling the setter
     * with null still replaces it with null.
     */
    private String is_hide_current_location = "0";//用户屏蔽位置

    /**
     * Unlike is_hide_current_location, this field and not_accepting_flirting have no default, so
     * they stay null until set.
     */
    private String hidden_online;    //隐藏在线
    private String not_accepting_flirting;    //不允许轻松约会

    public String getIs_hide_current_location() {
        return is_hide_current_location;
    }

    public void setIs_hide_current_location(String is_hide_current_location) {
        this.is_hide_current_location = is_hide_current_location;
    }

    public UserProfileHiddenStatus getHidden_status() {
        return hidden_status;
    }

    public void setHidden_status(UserProfileHiddenStatus hidden_status) {
        this.hidden_status = hidden_status;
    }

    public String getIsOpenProfile() {
        return isOpenProfile;
    }

    public void setIsOpenProfile(String isOpenProfile) {
        this.isOpenProfile = isOpenProfile;
    }

    public String getRequsted_private_album() {
        return requsted_private_album;
    }

    public void setRequsted_private_album(String requsted_private_album) {
        this.requsted_private_album = requsted_private_album;
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    public String getPhoto_hidden_reason() {
        return photo_hidden_reason;
    }

    public void setPhoto_hidden_reason(String photo_hidden_reason) {
        this.photo_hidden_reason = photo_hidden_reason;
    }

    public String getIsPhotoHidden() {
        return isPhotoHidden;
    }

    public void setIsPhotoHidden(String isPhotoHidden) {
        this.isPhotoHidden = isPhotoHidden;
    }

    public String getUser_can_access_my_private_ablum() {
        return user_can_access_my_private_ablum;
    }

    public void setUser_can_access_my_private_ablum(String user_can_access_my_private_ablum) {
        this.user_can_access_my_private_ablum = user_can_access_my_private_ablum;
    }

    public String getRequested_private_album_approved() {
        return requested_private_album_approved;
    }

    public void setRequested_private_album_approved(String requested_private_album_approved) {
        this.requested_private_album_approved = requested_private_album_approved;
    }

    public String getProfile_any_hidden() {
        return profile_any_hidden;
    }

    public void setProfile_any_hidden(String profile_any_hidden) {
        this.profile_any_hidden = profile_any_hidden;
    }

    public String getHidden_online() {
        return hidden_online;
    }

    public void setHidden_online(String hidden_online) {
        this.hidden_online = hidden_online;
    }

    public String getNot_accepting_flirting() {
        return not_accepting_flirting;
    }

    public void setNot_accepting_flirting(String not_accepting_flirting) {
        this.not_accepting_flirting = not_accepting_flirting;
    }
}
