package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** A member in a private-album access list: who asked or was let in, when, and whether it was granted. */
public class CommonArrayBean implements Serializable {
    private String usr_id;
    private String username;
    private String gender;
    private String age;
    private String country;
    private String state;
    private String city;
    private int disability;
    private PictureBean picture;
    private String photo_verify;
    private String income_verify;
    private boolean golden;
    private boolean profileHidden;
    private String sent_date;
    private String sent_date_2;
    private int approved;
    private int hidden_by_owner;
    private boolean hadSeen;

    public String getUsr_id() {
        return usr_id;
    }

    public String getUsername() {
        return username;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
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

    public int getDisability() {
        return disability;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public String getPhoto_verify() {
        return photo_verify;
    }

    public String getIncome_verify() {
        return income_verify;
    }

    public boolean isGolden() {
        return golden;
    }

    public boolean getProfileHidden() {
        return profileHidden;
    }

    public String getSent_date() {
        return sent_date;
    }

    public String getSent_date_2() {
        return sent_date_2;
    }

    public int getApproved() {
        return approved;
    }

    public int getHidden_by_owner() {
        return hidden_by_owner;
    }

    public boolean getHadSeen() {
        return hadSeen;
    }

    public void setHadSeen(boolean hadSeen) {
        this.hadSeen = hadSeen;
    }
}
