/*
 * Keeps one process-wide instance in a static field. getInstance creates it on first use and
 * returns the same object to every caller until setRegisterBean replaces or drops it; after that,
 * the next getInstance starts an empty one. clear instead empties the current instance in place,
 * so steps that already hold it see blank fields. Most fields are strings or boxed Integers, where
 * null means not entered yet. The photo is kept as a Bitmap in memory.
 */
package com.norrovel.dating.sign.model;

import android.graphics.Bitmap;

/**
 * What the register wizard has collected so far; one instance shared by its steps until
 * registration ends (setRegisterBean(null) drops it).
 */
public class RegisterBean {
    /**
     * Created lazily. It is null until the first getInstance call and again after
     * setRegisterBean(null).
     */
    private static RegisterBean registerBean;

    /** Sum of the picked living-with keys (sent as disability). */
    public int liveWithTotal;
    /**
     * Text values stay null until a step sets them; clear returns each one to null.
     */
    private String username;
    private String nickname;
    private String password;
    private String email;
    private String income;
    private String bodyType;
    private String age_day;
    private String age_month;
    private String age_year;
    private String m_type;
    private String p_id;
    private String country_code;
    private String phone_number;
    private String verify_code;
    private String state;
    private String country;
    private String countryName;
    private String countryShortName;
    private String stateName;
    private String stateShortName;
    private String city;
    private String cityName;
    private String gps_zip;
    private String gps_lon;
    private String gps_lat;
    private String ethnicity;
    private String height;
    private String custom_filed_first;
    private String positive_for;
    private String picture_url;
    /**
     * Boxed, so null can mean no choice has been made yet, which is distinct from 0.
     */
    private Integer gender;
    private Integer lookingfor;
    private Integer myrole;
    /**
     * Stored as text even though setMinage and setMaxage take ints.
     */
    private String minage;
    private String maxage;
    /**
     * Unlike minage and maxage, age stays a number.
     */
    private Integer age;
    /**
     * Held in memory until clear runs or setRegisterBean drops the instance.
     */
    private Bitmap photoBitmap;

    /**
     * Returns the same object while the field is set, so a value one step stores is seen by the
     * next step that calls this.
     */
    public static RegisterBean getInstance() {
        if (registerBean == null) registerBean = new RegisterBean();
        return registerBean;
    }

    /**
     * Passing null makes the next getInstance build a fresh, empty instance. Passing a bean makes
     * that bean the shared one.
     */
    public static void setRegisterBean(RegisterBean bean) {
        registerBean = bean;
    }

    /** Forgets everything entered. */
    public void clear() {
        // liveWithTotal is a primitive, so it resets to 0 rather than null, and a later sum starts
        // from zero.
        liveWithTotal = 0;
        username = null;
        nickname = null;
        password = null;
        email = null;
        income = null;
        bodyType = null;
        age_day = null;
        age_month = null;
        age_year = null;
        m_type = null;
        p_id = null;
        country_code = null;
        phone_number = null;
        verify_code = null;
        state = null;
        country = null;
        countryName = null;
        countryShortName = null;
        stateName = null;
        stateShortName = null;
        city = null;
        cityName = null;
        gps_zip = null;
        gps_lon = null;
        gps_lat = null;
        ethnicity = null;
        height = null;
        custom_filed_first = null;
        positive_for = null;
        picture_url = null;
        gender = null;
        lookingfor = null;
        myrole = null;
        minage = null;
        maxage = null;
        age = null;
        // Dropping the Bitmap reference lets the image be collected if nothing else holds it.
        photoBitmap = null;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getAge_day() {
        return age_day;
    }

    public void setAge_day(String age_day) {
        this.age_day = age_day;
    }

    public String getAge_month() {
        return age_month;
    }

    public void setAge_month(String age_month) {
        this.age_month = age_month;
    }

    public String getAge_year() {
        return age_year;
    }

    public void setAge_year(String age_year) {
        this.age_year = age_year;
    }

    public String getM_type() {
        return m_type;
    }

    public String getP_id() {
        return p_id;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryShortName(String countryShortName) {
        this.countryShortName = countryShortName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateShortName() {
        return stateShortName;
    }

    public void setStateShortName(String stateShortName) {
        this.stateShortName = stateShortName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getGps_zip() {
        return gps_zip;
    }

    public void setGps_zip(String gps_zip) {
        this.gps_zip = gps_zip;
    }

    public String getGps_lon() {
        return gps_lon;
    }

    public void setGps_lon(String gps_lon) {
        this.gps_lon = gps_lon;
    }

    public String getGps_lat() {
        return gps_lat;
    }

    public void setGps_lat(String gps_lat) {
        this.gps_lat = gps_lat;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getHeight() {
        return height;
    }

    public String getCustom_filed_first() {
        return custom_filed_first;
    }

    public String getPositive_for() {
        return positive_for;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    /**
     * Null until a gender is chosen.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getLookingfor() {
        return lookingfor;
    }

    public void setLookingfor(Integer lookingfor) {
        this.lookingfor = lookingfor;
    }

    public Integer getMyrole() {
        return myrole;
    }

    public String getMinage() {
        return minage;
    }

    /**
     * Converts the int to its decimal text, e.g. 18 becomes "18", which getMinage then returns.
     */
    public void setMinage(int minage) {
        this.minage = String.valueOf(minage);
    }

    public String getMaxage() {
        return maxage;
    }

    /**
     * Same conversion as setMinage, e.g. 35 is stored as "35".
     */
    public void setMaxage(int maxage) {
        this.maxage = String.valueOf(maxage);
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }
}
