/*
 * One voter for a post, as found in a post's voter_list and carried by BlogLikeEvent. Every
 * profile value is kept as the string received, age and the two flags included, so callers convert
 * them as needed. Java serialization of it also needs PictureBean to be Serializable.
 */
package com.norrovel.dating.blog.model;

import com.norrovel.dating.lib.bean.PictureBean;

import java.io.Serializable;

/** A member who voted for a blog post. */
public class BlogLikeBean implements Serializable {
    /**
     * Compared with DetailsActivity's blogId to decide whether a vote event concerns the post on
     * screen.
     */
    private String blog_id;
    private String usr_id;
    private String username;
    private String age;
    private String gender;
    private String country;
    private String state;
    private String city;
    private String isGuest;
    private String is_profile_hidden;
    private PictureBean picture;

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getBlog_id() {
        return blog_id;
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

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public String getIs_profile_hidden() {
        return is_profile_hidden;
    }

    public void setIs_profile_hidden(String is_profile_hidden) {
        this.is_profile_hidden = is_profile_hidden;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public void setPicture(PictureBean picture) {
        this.picture = picture;
    }
}
