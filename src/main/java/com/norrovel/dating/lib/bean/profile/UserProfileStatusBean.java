/*
 * Carries the status between the current user and a viewed profile: block, favorite, like, wink,
 * chat, private-album access, verification, membership and discount flags. Most members are plain
 * accessors. A few getters substitute a fallback for a null or empty string: mutually_like,
 * isFavorite, user_can_access_my_private_ablum, like_me and like return "0", and isGuest becomes
 * "1". isGolden builds on getIsGuest, so an unset guest flag counts the user as a guest. Flags mix
 * String and int types, and int fields read 0 when never set.
 */
package com.norrovel.dating.lib.bean.profile;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户profile 状态信息的对象
 */
public class UserProfileStatusBean implements Serializable {

    /**
     * Fixed serialization version. Keep it when adding compatible fields so previously serialized
     * instances still deserialize.
     */
    private static final long serialVersionUID = 5069545381139182829L;

    private String isBlocked;               // 是否被黑名单
    /**
     * Starts at "0", and getIsFavorite also maps a later null or empty value back to "0".
     */
    private String isFavorite = "0";            // 是否被收藏
    private String isGuest;                     // 是否是游客  1 是 0 否
    private String online;                  // 当前用户是否在线
    private String like_me;                 // 是否喜欢过我
    /**
     * Defaults to "0", but getIsWinked has no fallback, so a set to null reads back as null.
     */
    private String isWinked = "0";              // 当前用户是否对对方眨过眼, 1是 0 否
    /**
     * Boxed Integer, so it is null when never set. Callers that unbox getCan_reply() into an int
     * then get a NullPointerException.
     */
    private Integer can_reply;              //可以聊天0 false,1 true
    private String requested_private_album_approved;//1 是 0 否
    private String requsted_private_album;//1 是 0 否
    private String income_verify;    //income verified:已审核：IS-VERIFY 1 未审核：0
    private String mutually_like = "0";
    private String user_can_access_my_private_ablum;
    private String like;
    private String less_like;
    /**
     * Public, so other code can read or write it directly as well as through getPhoto_verify and
     * setPhoto_verify.
     */
    public int photo_verify;
    /**
     * Its accessors are named getPhoneVerify and setPhoneVerify, not after the field.
     */
    private int phone_verify;
    /**
     * Has no getter or setter here. It is only read by toString.
     */
    private int occupation_verify;
    private int pending;                    // 是否收到好友添加请求: 1 是 0否
    private int need_complete_profile;      // 是否需要去完善profile: 1 是 0否
    private String online_recently;         // 最近是否在线
    private int user_is_winked;             // 此用户是否被对方眨过眼: 1 是 0否
    private int user_winked_me;
    /**
     * isChatted, messaged_me and is_chatted are three separate fields with their own accessors.
     * Setting one never updates the others.
     */
    private int isChatted;                  // 是否聊过天
    private String block_by_user;           // 是否被自己拉黑了？1yes,0no
    /**
     * Kept as a long, so timestamp-sized values are not truncated the way an int would truncate
     * them.
     */
    private long log_timestamp;         //系统当前时间和服务器误差
    private int messaged_me;                //是否聊过天
    private int is_chatted = 0;             //是否聊过天
    /**
     * Starts at 0. The setter stores any int without clamping, so values outside 0 to 100 pass
     * through unchanged.
     */
    private int profile_completion_rate = 0;//profile完成度 100就是完整
    private int is_membership_expired;      //购买会员是否过期 1:已经过期
    private String is_hide_current_location;    //用户屏蔽位置
    private int facebook_connected;
    private int is_changed_gender;  //是否修改过性别
    private int can_discount;   //是否能享受折扣
    /**
     * Stored as given in minutes. Nothing here counts it down or converts it.
     */
    private int discount_countdown;  //折扣倒计时时间（分钟）
    private int income_verify_request_sent;//是否已申请高薪认证: 1已申请 0未申请
    private int photo_verify_request_sent;  //是否已申请头像认证：1 已申请 0 未申请
    private int user_suspended;     //是否已被暂停，设置为1的话需要被禁止
    private int android_membership_status;
    private int last_payway;
    private int promo_code_available;

    public String getIs_hide_current_location() {
        return is_hide_current_location;
    }

    public void setIs_hide_current_location(String is_hide_current_location) {
        this.is_hide_current_location = is_hide_current_location;
    }

    public int getAndroid_membership_status() {
        return android_membership_status;
    }

    public void setAndroid_membership_status(int android_membership_status) {
        this.android_membership_status = android_membership_status;
    }

    public int getLast_payway() {
        return last_payway;
    }

    public void setLast_payway(int last_payway) {
        this.last_payway = last_payway;
    }

    public int getPromo_code_available() {
        return promo_code_available;
    }

    public void setPromo_code_available(int promo_code_available) {
        this.promo_code_available = promo_code_available;
    }

    public int getUser_suspended() {
        return user_suspended;
    }

    public void setUser_suspended(int user_suspended) {
        this.user_suspended = user_suspended;
    }

    public int getPhoto_verify_request_sent() {
        return photo_verify_request_sent;
    }

    public void setPhoto_verify_request_sent(int photo_verify_request_sent) {
        this.photo_verify_request_sent = photo_verify_request_sent;
    }

    public int getIncome_verify_request_sent() {
        return income_verify_request_sent;
    }

    public void setIncome_verify_request_sent(int income_verify_request_sent) {
        this.income_verify_request_sent = income_verify_request_sent;
    }

    public int getDiscount_countdown() {
        return discount_countdown;
    }

    public void setDiscount_countdown(int discount_countdown) {
        this.discount_countdown = discount_countdown;
    }

    public int getCan_discount() {
        return can_discount;
    }

    public void setCan_discount(int can_discount) {
        this.can_discount = can_discount;
    }

    public int getIs_changed_gender() {
        return is_changed_gender;
    }

    public void setIs_changed_gender(int is_changed_gender) {
        this.is_changed_gender = is_changed_gender;
    }

    public int getFacebook_connected() {
        return facebook_connected;
    }

    public void setFacebook_connected(int facebook_connected) {
        this.facebook_connected = facebook_connected;
    }

    public int getIs_membership_expired() {
        return is_membership_expired;
    }

    public void setIs_membership_expired(int is_membership_expired) {
        this.is_membership_expired = is_membership_expired;
    }

    public int getProfile_completion_rate() {
        return profile_completion_rate;
    }

    public void setProfile_completion_rate(int profile_completion_rate) {
        this.profile_completion_rate = profile_completion_rate;
    }

    public String getBlock_by_user() {
        return block_by_user;
    }

    public void setBlock_by_user(String block_by_user) {
        this.block_by_user = block_by_user;
    }

    public int getMessaged_me() {
        return messaged_me;
    }

    public void setMessaged_me(int messaged_me) {
        this.messaged_me = messaged_me;
    }

    public int getIs_chatted() {
        return is_chatted;
    }

    public void setIs_chatted(int is_chatted) {
        this.is_chatted = is_chatted;
    }

    public int getPhoneVerify() {
        return phone_verify;
    }

    public void setPhoneVerify(int phoneVerify) {
        this.phone_verify = phoneVerify;
    }

    public int getIsChatted() {
        return isChatted;
    }

    public void setIsChatted(int isChatted) {
        this.isChatted = isChatted;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getMutually_like() {
        // TextUtils.isEmpty is true for both null and "", so either one gives "0". The field
        // itself is left as it was, and toString still shows the raw value.
        if (TextUtils.isEmpty(mutually_like)) {
            return "0";
        }
        return mutually_like;
    }

    public void setMutually_like(String mutually_like) {
        this.mutually_like = mutually_like;
    }

    public String getRequsted_private_album() {
        return requsted_private_album;
    }

    public void setRequsted_private_album(String requsted_private_album) {
        this.requsted_private_album = requsted_private_album;
    }

    public String getRequested_private_album_approved() {
        return requested_private_album_approved;
    }

    public void setRequested_private_album_approved(String requested_private_album_approved) {
        this.requested_private_album_approved = requested_private_album_approved;
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    public String getIncome_verify() {
        return income_verify;
    }

    public void setIncome_verify(String income_verify) {
        this.income_verify = income_verify;
    }

    public String getIsFavorite() {
        if (TextUtils.isEmpty(isFavorite)) {
            return "0";
        }
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getIsGuest() {
        // Unlike the other fallback getters, this one writes "1" back into the field. After the
        // first call with an empty value, toString shows isGuest='1'.
        if (TextUtils.isEmpty(isGuest)) {
            isGuest = "1";
        }
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public Integer getCan_reply() {
        return can_reply;
    }

    public void setCan_reply(Integer can_reply) {
        this.can_reply = can_reply;
    }

    public String getIsWinked() {
        return isWinked;
    }

    public void setIsWinked(String isWinked) {
        this.isWinked = isWinked;
    }

    public boolean isGolden() {
        // True for any guest value other than "1". For example "0" gives true, while null or ""
        // become "1" through getIsGuest and give false.
        return "1".equals(getIsGuest()) ? false : true;
    }

    public String getUser_can_access_my_private_ablum() {
        // Null or empty comes back as "0", so callers can compare with "1" without a null check.
        if (TextUtils.isEmpty(user_can_access_my_private_ablum)) {
            return "0";
        }
        return user_can_access_my_private_ablum;
    }

    public void setUser_can_access_my_private_ablum(String user_can_access_my_private_ablum) {
        this.user_can_access_my_private_ablum = user_can_access_my_private_ablum;
    }

    public String getLike_me() {
        // Same fallback as getLike below: null or "" returns "0", and any other string is returned
        // unchanged.
        if (TextUtils.isEmpty(like_me)) {
            return "0";
        }
        return like_me;
    }

    public void setLike_me(String like_me) {
        this.like_me = like_me;
    }

    public String getLike() {
        if (TextUtils.isEmpty(like)) {
            return "0";
        }
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getLess_like() {
        return less_like;
    }

    public void setLess_like(String less_like) {
        this.less_like = less_like;
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getNeed_complete_profile() {
        return need_complete_profile;
    }

    public void setNeed_complete_profile(int need_complete_profile) {
        this.need_complete_profile = need_complete_profile;
    }

    public String getOnline_recently() {
        return online_recently;
    }

    public void setOnline_recently(String online_recently) {
        this.online_recently = online_recently;
    }

    public int getPhoto_verify() {
        return photo_verify;
    }

    public void setPhoto_verify(int photo_verify) {
        this.photo_verify = photo_verify;
    }

    public int getUser_is_winked() {
        return user_is_winked;
    }

    public void setUser_is_winked(int user_is_winked) {
        this.user_is_winked = user_is_winked;
    }

    public long getLog_timestamp() {
        return log_timestamp;
    }

    public void setLog_timestamp(long log_timestamp) {
        this.log_timestamp = log_timestamp;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so raw nulls appear where
        // getters would return "0". Only a subset of fields is printed; for example log_timestamp
        // and the membership and discount fields are left out.
        return "UserProfileStatusBean{" +
                "isBlocked='" + isBlocked + '\'' +
                ", income_verify='" + income_verify + '\'' +
                ", isFavorite='" + isFavorite + '\'' +
                ", isGuest='" + isGuest + '\'' +
                ", can_reply=" + can_reply +
                ", online='" + online + '\'' +
                ", like_me='" + like_me + '\'' +
                ", isWinked='" + isWinked + '\'' +
                ", requested_private_album_approved='" + requested_private_album_approved + '\'' +
                ", requsted_private_album='" + requsted_private_album + '\'' +
                ", mutually_like='" + mutually_like + '\'' +
                ", user_can_access_my_private_ablum='" + user_can_access_my_private_ablum + '\'' +
                ", like='" + like + '\'' +
                ", less_like='" + less_like + '\'' +
                ", photo_verify=" + photo_verify +
                ", occupation_verify=" + occupation_verify +
                ", pending=" + pending +
                ", need_complete_profile=" + need_complete_profile +
                ", isChatted=" + isChatted +
                '}';
    }

    /**
     * A separate field from user_is_winked; setting one does not affect the other.
     */
    public int getUser_winked_me() {
        return user_winked_me;
    }

    public void setUser_winked_me(int user_winked_me) {
        this.user_winked_me = user_winked_me;
    }
}
