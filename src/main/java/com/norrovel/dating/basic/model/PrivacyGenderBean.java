package com.norrovel.dating.basic.model;

/** One gender's entry of the privacy map (key = gender value): whether my profile is hidden from it. */
public class PrivacyGenderBean {
    private int profile_hidden;

    public int getProfile_hidden() {
        return profile_hidden;
    }

    public void setProfile_hidden(int profile_hidden) {
        this.profile_hidden = profile_hidden;
    }
}
