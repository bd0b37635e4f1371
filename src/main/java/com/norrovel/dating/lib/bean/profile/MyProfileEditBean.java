/*
 * Holds the fields of a profile-edit form: match preferences, gender, relationship status,
 * headline, age both as a whole and as year, month and day parts, a photo, a location and a
 * distance. Most accessors simply store and return their field. The photo and location getters
 * differ: they create an empty object on first read, so callers can fill them in without checking
 * for null first.
 */
package com.norrovel.dating.lib.bean.profile;

import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.PictureBean;

import java.io.Serializable;

public class MyProfileEditBean implements Serializable {
    private static final long serialVersionUID = -1271733382800274102L;

    private String match_gender;
    /**
     * The minimum and maximum ages are kept as Strings. Nothing here parses them or checks that
     * the minimum is not above the maximum.
     */
    private String match_age_min;
    private String match_age_max;
    private String gender;
    private String relationship_status;
    private String headline;
    /**
     * Boxed Integer, so an unset age reads as null rather than 0. Unboxing it without a null check
     * would throw.
     */
    private Integer age;
    private PictureBean photo;

    /**
     * The year, month and day parts are independent of age. No method here derives one from the
     * others.
     */
    private Integer age_year;
    private Integer age_month;
    private Integer age_day;

    private LocationBean locationBean;

    private String distance;

    public String getMatch_gender() {
        return match_gender;
    }

    public void setMatch_gender(String match_gender) {
        this.match_gender = match_gender;
    }

    public String getMatch_age_min() {
        return match_age_min;
    }

    public void setMatch_age_min(String match_age_min) {
        this.match_age_min = match_age_min;
    }

    public String getMatch_age_max() {
        return match_age_max;
    }

    public void setMatch_age_max(String match_age_max) {
        this.match_age_max = match_age_max;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelationship_status() {
        return relationship_status;
    }

    public void setRelationship_status(String relationship_status) {
        this.relationship_status = relationship_status;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     * Lazily creates an empty PictureBean when photo is null. Repeated calls then return that same
     * instance until setPhoto replaces it.
     */
    public PictureBean getPhoto() {
        if (photo == null) {
            photo = new PictureBean();
        }
        return photo;
    }

    /**
     * Accepts null. The next getPhoto call then creates a new empty PictureBean rather than
     * returning null.
     */
    public void setPhoto(PictureBean photo) {
        this.photo = photo;
    }

    public Integer getAge_year() {
        return age_year;
    }

    public void setAge_year(Integer age_year) {
        this.age_year = age_year;
    }

    public Integer getAge_month() {
        return age_month;
    }

    public void setAge_month(Integer age_month) {
        this.age_month = age_month;
    }

    public Integer getAge_day() {
        return age_day;
    }

    public void setAge_day(Integer age_day) {
        this.age_day = age_day;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Follows the same lazy pattern as getPhoto. A null locationBean, whether never set or cleared
     * through the setter, is replaced with a new LocationBean on read.
     */
    public LocationBean getLocationBean() {

        if (null == locationBean) {
            locationBean = new LocationBean();
        }

        return locationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
