/*
 * Describes a blog author with public string fields for identity and location and private fields
 * for the picture and visibility flags. Most values are read through getters. isHide_profile turns
 * the hide_profile string into a boolean.
 */
package com.norrovel.dating.lib.bean.blog;

import com.norrovel.dating.lib.bean.PictureBean;
import java.io.Serializable;

/** The blog author as a blog list shows them. */
public class BlogUserItemBean implements Serializable {
    public String usr_id;
    public String username;
    public String age;
    public String gender;
    public String country;
    public String state;
    public String city;
    /**
     * isGuest is a string here, unlike the int flags below it.
     */
    private String isGuest;
    private PictureBean picture;
    /**
     * is_profile_hidden and author_onhold are ints that default to 0 and have getters only.
     */
    private int is_profile_hidden;
    private int author_onhold;
    private String hide_profile;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getIsGuest() {
        return isGuest;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public void setPicture(PictureBean picture) {
        this.picture = picture;
    }

    public int getIs_profile_hidden() {
        return is_profile_hidden;
    }

    public int getAuthor_onhold() {
        return author_onhold;
    }

    public String getHide_profile() {
        return hide_profile;
    }

    /**
     * True only for exactly "1"; null, "0" or "true" give false. Calling equals on the constant
     * avoids a NullPointerException when hide_profile is null.
     */
    public boolean isHide_profile() {
        return "1".equals(hide_profile);
    }
}
