/*
 * Keeps the account data in one shared instance reached through getInstance, which creates it on
 * the first call. Callers fill it with setters and read it back later from elsewhere. clear
 * replaces the instance with a new empty one instead of blanking fields. A reference taken earlier
 * therefore keeps the old values, while later getInstance calls see the new instance.
 */
package com.norrovel.dating.lib.bean.facebook;

import java.io.Serializable;

/** The Facebook account data read at sign-in, kept for the sign-up that may follow. */
public class FacebookBean implements Serializable {
    private static FacebookBean instance;
    private String facebook_id;
    private String facebook_token;
    private String name;
    private String email;
    private String gender;
    private String birthday;
    private String avator;

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getFacebook_token() {
        return facebook_token;
    }

    public void setFacebook_token(String facebook_token) {
        this.facebook_token = facebook_token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public static FacebookBean getInstance() {
        if (instance == null) {
            instance = new FacebookBean();
        }
        return instance;
    }

    /**
     * Though an instance method, it replaces the static instance, so calling it on any object
     * resets the shared one; the object it was called on keeps its values.
     */
    public void clear() {
        instance = new FacebookBean();
    }
}
