/*
 * A serializable holder of a member's personal profile answers, all kept as strings. Each getter
 * and setter pair stores and returns its value unchanged, so a setter overwrites the previous
 * value and null is accepted and returned as is.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

/** The personal part of a profile (mustache keys). */
public class UserProfilePersonalinfoBean implements Serializable {
    /**
     * An explicit serialization version, so changing the fields does not by itself make instances
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String astrological_sign;
    private String education;
    /**
     * This field is public, unlike its neighbours, so code can read or assign it directly as well
     * as through getEnjoy_music and setEnjoy_music. Both routes share this one field.
     */
    public String enjoy_music;
    private String language;
    private String occupation;
    private String personality;
    private String political;
    private String religion;
    private String distance;

    public String getAstrological_sign() {
        return astrological_sign;
    }

    public void setAstrological_sign(String astrological_sign) {
        this.astrological_sign = astrological_sign;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEnjoy_music() {
        return enjoy_music;
    }

    public void setEnjoy_music(String enjoy_music) {
        this.enjoy_music = enjoy_music;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getPersonality() {
        return personality;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public String getPolitical() {
        return political;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
