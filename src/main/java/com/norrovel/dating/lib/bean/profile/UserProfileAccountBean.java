/*
 * A serializable holder of one member's account fields, kept mostly as strings. Each getter
 * returns its stored field unchanged, and only the user id and the city can be changed through
 * setters. Every other field keeps whatever value it had when the object was built or
 * deserialized.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

/** The account part of a profile: ids, names, age, gender and where the member lives and is from. */
public class UserProfileAccountBean implements Serializable {
    /**
     * An explicit serialization version, so adding or removing fields does not by itself make
     * older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String usr_id;
    private String username;
    private String real_username;
    /**
     * Age is kept as text, unlike reg_days, so callers must parse it before doing any arithmetic
     * with it.
     */
    private String age;
    private String gender;
    /**
     * This is a primitive, so it reads 0 when never filled rather than null.
     */
    private int reg_days;
    private String country;
    private String country_name;
    private String state;
    private String state_name;
    private String city;
    private String zip;
    /**
     * These four fields hold the place the member is from, set beside the current location fields
     * above.
     */
    private String country_i_from;
    private String state_id_i_from;
    private String city_i_from;
    private String zip_i_from;

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getUsername() {
        return username;
    }

    public String getReal_username() {
        return real_username;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public int getReg_days() {
        return reg_days;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getState() {
        return state;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry_i_from() {
        return country_i_from;
    }

    public String getState_id_i_from() {
        return state_id_i_from;
    }

    public String getCity_i_from() {
        return city_i_from;
    }

    public String getZip_i_from() {
        return zip_i_from;
    }
}
