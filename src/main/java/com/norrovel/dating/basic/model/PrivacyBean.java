/*
 * Holds privacy settings as flags, some typed int and some typed String, each behind a plain
 * getter and setter that performs no checks. Most flags start at 0 or at the text "0".
 * hide_from_same_city, privacy and hide_gps_info start as null, so their getters can return null
 * until set. Code that reads the String flags has to compare text, not numbers.
 */
package com.norrovel.dating.basic.model;

import com.norrovel.dating.lib.bean.BaseBean;

public class PrivacyBean extends BaseBean {

    /**
     * These int flags begin explicitly at 0.
     */
    private int hidden_from_all = 0;
    private int is_hide_current_location = 0;
    private int only_same_country_can_see = 0;
    private int anonymous = 0;
    private int hidden_online = 0;
    /**
     * These String flags begin as the one-character text "0" rather than null, so checks on them
     * need no null guard unless a setter later passes null.
     */
    private String is_hide_living_with = "0";
    private String only_favorite_cansee = "0";
    private String only_favorite_cansee_photo = "0";
    private String disable_auto_login_status = "0";
    /**
     * Has no initializer, so Java sets this int field to 0.
     */
    private int hidden_account_from_guest;
    /**
     * Unlike the String flags above, this one is null until setHide_from_same_city is called.
     */
    private String hide_from_same_city;
    private String not_accepting_flirting = "0";

    private int only_same_state_can_see = 0;

    /**
     * Stored and returned exactly as given; it is null until set.
     */
    private String privacy;

    /**
     * Also null until its setter is called.
     */
    private String hide_gps_info;


    public int getIs_hide_current_location() {
        return is_hide_current_location;
    }

    public void setIs_hide_current_location(int is_hide_current_location) {
        this.is_hide_current_location = is_hide_current_location;
    }

    public int getHidden_from_all() {
        return hidden_from_all;
    }

    public void setHidden_from_all(int hidden_from_all) {
        this.hidden_from_all = hidden_from_all;
    }


    public int getOnly_same_country_can_see() {
        return only_same_country_can_see;
    }

    public void setOnly_same_country_can_see(int only_same_country_can_see) {
        this.only_same_country_can_see = only_same_country_can_see;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getHidden_online() {
        return hidden_online;
    }

    public void setHidden_online(int hidden_online) {
        this.hidden_online = hidden_online;
    }

    /**
     * Returns the String as stored, so a caller should compare it with "0".equals(...) instead of
     * parsing it, because Integer.parseInt throws on null or non-numeric text.
     */
    public String getIs_hide_living_with() {
        return is_hide_living_with;
    }

    public void setIs_hide_living_with(String is_hide_living_with) {
        this.is_hide_living_with = is_hide_living_with;
    }

    public String getOnly_favorite_cansee() {
        return only_favorite_cansee;
    }

    public void setOnly_favorite_cansee(String only_favorite_cansee) {
        this.only_favorite_cansee = only_favorite_cansee;
    }

    public String getOnly_favorite_cansee_photo() {
        return only_favorite_cansee_photo;
    }

    public void setOnly_favorite_cansee_photo(String only_favorite_cansee_photo) {
        this.only_favorite_cansee_photo = only_favorite_cansee_photo;
    }

    public String getDisable_auto_login_status() {
        return disable_auto_login_status;
    }

    public void setDisable_auto_login_status(String disable_auto_login_status) {
        this.disable_auto_login_status = disable_auto_login_status;
    }

    public int getHidden_account_from_guest() {
        return hidden_account_from_guest;
    }

    public void setHidden_account_from_guest(int hidden_account_from_guest) {
        this.hidden_account_from_guest = hidden_account_from_guest;
    }

    /**
     * Can return null, so comparisons should put the literal first.
     */
    public String getHide_from_same_city() {
        return hide_from_same_city;
    }

    /**
     * Accepts null, which puts the value back into its unset state.
     */
    public void setHide_from_same_city(String hide_from_same_city) {
        this.hide_from_same_city = hide_from_same_city;
    }

    public String getNot_accepting_flirting() {
        return not_accepting_flirting;
    }

    public void setNot_accepting_flirting(String not_accepting_flirting) {
        this.not_accepting_flirting = not_accepting_flirting;
    }

    public int getOnly_same_state_can_see() {
        return only_same_state_can_see;
    }

    public void setOnly_same_state_can_see(int only_same_state_can_see) {
        this.only_same_state_can_see = only_same_state_can_see;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }


    public String getHide_gps_info() {
        return hide_gps_info;
    }

    public void setHide_gps_info(String hide_gps_info) {
        this.hide_gps_info = hide_gps_info;
    }
}
