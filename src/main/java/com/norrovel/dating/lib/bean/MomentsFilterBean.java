/*
 * Holds the moments filter as five string fields with plain accessors. Values are stored as given,
 * with no parsing or range check between minAge and maxAge.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** The moments filter the user set. */
public class MomentsFilterBean implements Serializable {
    private String gender;
    private String minAge;
    private String maxAge;
    private String photoOnly;
    /**
     * sortBy has a getter but no setter, so it stays null unless deserialization fills it.
     */
    private String sortBy;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getPhotoOnly() {
        return photoOnly;
    }

    public void setPhotoOnly(String photoOnly) {
        this.photoOnly = photoOnly;
    }

    public String getSortBy() {
        return sortBy;
    }
}
