package com.norrovel.dating.lib.bean.profile;

import com.alibaba.fastjson.annotation.JSONField;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import java.io.Serializable;

/** The signed-in user as login and register return it (session, IM access, location, notification switches); App keeps it. */
public class UserBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String session_id;
    private String usr_id;
    private String username;
    @JSONField(name = "real_username")
    private String realUsername;
    private String password;
    private String email;
    private String gender;
    private String match_gender;
    private int match_age_min;
    private int match_age_max;
    private String age;
    private String age_year;
    private String age_month;
    private String age_day;
    private String country;
    private String country_name;
    private String state;
    private String state_name;
    private String state_short_name;
    private String city;
    private String city_name;
    private String zip;
    private String country_i_from;
    private String state_id_i_from;
    private String city_i_from;
    private String zip_i_from;
    private String im_token;
    private String im_host;
    private String engine_id;
    private String chatroom_name;
    @JSONField(name = "facebook_id")
    private String facebookId;
    @JSONField(name = "facebook_token")
    private String facebookToken;
    private PictureBean picture;
    private boolean golden;
    private int isGuest;
    private int user_suspended;
    private int phone_verify;
    private String income_verify;
    private String message_notice_on;
    private String connection_notice_on;
    private String private_album_req_notice_on;
    private String no_mail_to_real_email;
    private boolean agreeServiceAndPrivacy;
    private int agree_guideline;
    private String pushed_appsflyer_usr_id;
    private boolean conflict;
    private boolean blogHasTheme;
    private UserProfileBean complete_profile_info;
    public int can_trial_subscription;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealUsername() {
        return realUsername;
    }

    public void setRealUsername(String realUsername) {
        this.realUsername = realUsername;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMatch_gender() {
        return match_gender;
    }

    public void setMatch_gender(String match_gender) {
        this.match_gender = match_gender;
    }

    public int getMatch_age_min() {
        return match_age_min;
    }

    public void setMatch_age_min(int match_age_min) {
        this.match_age_min = match_age_min;
    }

    public int getMatch_age_max() {
        return match_age_max;
    }

    public void setMatch_age_max(int match_age_max) {
        this.match_age_max = match_age_max;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge_year() {
        return age_year;
    }

    public void setAge_year(String age_year) {
        this.age_year = age_year;
    }

    public String getAge_month() {
        return age_month;
    }

    public void setAge_month(String age_month) {
        this.age_month = age_month;
    }

    public String getAge_day() {
        return age_day;
    }

    public void setAge_day(String age_day) {
        this.age_day = age_day;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getState_short_name() {
        return state_short_name;
    }

    public void setState_short_name(String state_short_name) {
        this.state_short_name = state_short_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry_i_from() {
        return country_i_from;
    }

    public void setCountry_i_from(String country_i_from) {
        this.country_i_from = country_i_from;
    }

    public String getState_id_i_from() {
        return state_id_i_from;
    }

    public void setState_id_i_from(String state_id_i_from) {
        this.state_id_i_from = state_id_i_from;
    }

    public String getCity_i_from() {
        return city_i_from;
    }

    public void setCity_i_from(String city_i_from) {
        this.city_i_from = city_i_from;
    }

    public String getZip_i_from() {
        return zip_i_from;
    }

    public void setZip_i_from(String zip_i_from) {
        this.zip_i_from = zip_i_from;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getIm_host() {
        return im_host;
    }

    public String getEngine_id() {
        return engine_id;
    }

    public String getChatroom_name() {
        return chatroom_name;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public boolean isGolden() {
        return golden;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public int getUser_suspended() {
        return user_suspended;
    }

    public void setUser_suspended(int user_suspended) {
        this.user_suspended = user_suspended;
    }

    public int getPhone_verify() {
        return phone_verify;
    }

    public void setPhone_verify(int phone_verify) {
        this.phone_verify = phone_verify;
    }

    public String getIncome_verify() {
        return income_verify;
    }

    public String getMessage_notice_on() {
        return message_notice_on;
    }

    public void setMessage_notice_on(String message_notice_on) {
        this.message_notice_on = message_notice_on;
    }

    public String getConnection_notice_on() {
        return connection_notice_on;
    }

    public void setConnection_notice_on(String connection_notice_on) {
        this.connection_notice_on = connection_notice_on;
    }

    public String getPrivate_album_req_notice_on() {
        return private_album_req_notice_on;
    }

    public void setPrivate_album_req_notice_on(String private_album_req_notice_on) {
        this.private_album_req_notice_on = private_album_req_notice_on;
    }

    public void setNo_mail_to_real_email(String no_mail_to_real_email) {
        this.no_mail_to_real_email = no_mail_to_real_email;
    }

    public boolean isAgreeServiceAndPrivacy() {
        return agreeServiceAndPrivacy;
    }

    public void setAgreeServiceAndPrivacy(boolean agreeServiceAndPrivacy) {
        this.agreeServiceAndPrivacy = agreeServiceAndPrivacy;
    }

    public void setAgree_guideline(int agree_guideline) {
        this.agree_guideline = agree_guideline;
    }

    public String getPushed_appsflyer_usr_id() {
        return pushed_appsflyer_usr_id;
    }

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean isBlogHasTheme() {
        return blogHasTheme;
    }

    public UserProfileBean getComplete_profile_info() {
        return complete_profile_info;
    }

    public void setComplete_profile_info(UserProfileBean complete_profile_info) {
        this.complete_profile_info = complete_profile_info;
    }

    public void setBlogHasTheme() {
        this.blogHasTheme = true;
    }

    public void setUnBlogHasTheme() {
        this.blogHasTheme = false;
    }

    @JSONField(serialize = false)
    public boolean isUserIdNull() {
        return usr_id == null || usr_id.isEmpty();
    }
}
