/*
 * Carries one browse filter as mostly string fields plus a few int codes, written through setters
 * and read back field by field. getStrValue folds the search values into one string, so a caller
 * can tell whether two filters differ by comparing strings. resetGoldSelectStatus wipes a fixed
 * subset of fields and leaves age, location, keyword, hobby, kinks, lookingfor and sort order
 * untouched. The class is Serializable with a fixed version id, so stored instances read back only
 * across compatible field changes.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** The browse filter the user set (kept by CacheUtils, sent to the search); the "Item" fields hold the names shown for the chosen location. */
public class FilterBean implements Serializable {
    /**
     * Fixed at 1 so a filter serialized earlier still reads back after compatible edits; changing
     * it makes any stored filter fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Public yet also exposed through getSort_by and setSort_by, so both paths touch the same
     * value; it is the first part of the getStrValue string.
     */
    public int sort_by;
    /**
     * Ages are kept as strings, so any range check between minage and maxage is left to callers.
     */
    private String minage;
    private String maxage;
    private String country;
    /**
     * countryItem and stateItem are left out of getStrValue, so changing only these display names
     * does not make two filters compare different; cityItem, by contrast, is included.
     */
    private String countryItem;
    private String state;
    private String stateItem;
    private String cityItem;
    /**
     * city_lat and city_lon are private with getters but no setters, so they are filled only by
     * deserialization or reflection.
     */
    private String city_lat;
    private String city_lon;
    private String gps_lat;
    private String gps_lon;
    private String distance;
    private String custom_distance;
    /**
     * An int code defaulting to 0; getStrValue appends its decimal text.
     */
    private int locationType;
    /**
     * Written by setLastOnline, whose name differs from the field's; there is no setLastol.
     */
    private String lastol;
    private String keyword;
    private String hobby;
    private String kinks;
    private String lookingfor;
    private String m_type;
    private String certified_millionaires;
    /**
     * iscm, photoOnly and the two living-with values are ints, so they default to 0 rather than
     * null and add digits such as "0" to getStrValue.
     */
    private int iscm;
    /**
     * photoOnly and photoOnlyTrue are separate fields that this class never keeps in step;
     * photoOnly has no setter, and resetGoldSelectStatus clears both together.
     */
    private int photoOnly;
    private boolean photoOnlyTrue;
    private String income;
    private int livingWithSelectedValue;
    private int livingWithExcludedValue;
    private String bodyType;
    private String match_height_min_all;
    private String match_height_max_all;
    private String religion;
    private String ethnicity;
    private String personality;
    private String role;
    private String smoking;

    public String getMinage() {
        return minage;
    }

    public void setMinage(String minage) {
        this.minage = minage;
    }

    public String getMaxage() {
        return maxage;
    }

    public void setMaxage(String maxage) {
        this.maxage = maxage;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryItem(String countryItem) {
        this.countryItem = countryItem;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateItem(String stateItem) {
        this.stateItem = stateItem;
    }

    public String getCityItem() {
        return cityItem;
    }

    public void setCityItem(String cityItem) {
        this.cityItem = cityItem;
    }

    public String getCity_lat() {
        return city_lat;
    }

    public String getCity_lon() {
        return city_lon;
    }

    public String getGps_lat() {
        return gps_lat;
    }

    public void setGps_lat(String gps_lat) {
        this.gps_lat = gps_lat;
    }

    public String getGps_lon() {
        return gps_lon;
    }

    public void setGps_lon(String gps_lon) {
        this.gps_lon = gps_lon;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCustom_distance() {
        return custom_distance;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getLastol() {
        return lastol;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getKinks() {
        return kinks;
    }

    public void setKinks(String kinks) {
        this.kinks = kinks;
    }

    public String getLookingfor() {
        return lookingfor;
    }

    public void setLookingfor(String lookingfor) {
        this.lookingfor = lookingfor;
    }

    public String getM_type() {
        return m_type;
    }

    public void setM_type(String m_type) {
        this.m_type = m_type;
    }

    public String getCertified_millionaires() {
        return certified_millionaires;
    }

    public void setCertified_millionaires(String certified_millionaires) {
        this.certified_millionaires = certified_millionaires;
    }

    public int getIscm() {
        return iscm;
    }

    public void setIscm(int iscm) {
        this.iscm = iscm;
    }

    public int getPhotoOnly() {
        return photoOnly;
    }

    public void setPhotoOnlyTrue(boolean photoOnlyTrue) {
        this.photoOnlyTrue = photoOnlyTrue;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getLivingWithSelectedValue() {
        return livingWithSelectedValue;
    }

    public void setLivingWithSelectedValue(int livingWithSelectedValue) {
        this.livingWithSelectedValue = livingWithSelectedValue;
    }

    public int getLivingWithExcludedValue() {
        return livingWithExcludedValue;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getMatch_height_min_all() {
        return match_height_min_all;
    }

    public void setMatch_height_min_all(String match_height_min_all) {
        this.match_height_min_all = match_height_min_all;
    }

    public String getMatch_height_max_all() {
        return match_height_max_all;
    }

    public void setMatch_height_max_all(String match_height_max_all) {
        this.match_height_max_all = match_height_max_all;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getPersonality() {
        return personality;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public int getSort_by() {
        return sort_by;
    }

    public void setSort_by(int sort_by) {
        this.sort_by = sort_by;
    }

    public boolean getPhotoOnlyTrue() {
        return photoOnlyTrue;
    }

    public void setLastOnline(String lastol) {
        this.lastol = lastol;
    }

    /** Clears the filters only gold members may set (photo only, income, living with, body, height, religion, bike, ethnicity, personality, role, smoking). */
    public void resetGoldSelectStatus() {
        // Primitive fields go back to 0 or false and object fields to null, the same values a new
        // FilterBean starts with, so the cleared part reads as never set.
        photoOnly = 0;
        photoOnlyTrue = false;
        income = null;
        livingWithSelectedValue = 0;
        livingWithExcludedValue = 0;
        bodyType = null;
        match_height_min_all = null;
        match_height_max_all = null;
        religion = null;
        m_type = null;
        ethnicity = null;
        personality = null;
        role = null;
        smoking = null;
    }

    /** Every search value in one string, so two filters can be compared. */
    public String getStrValue() {
        // Concatenates in a fixed order with no separators; null strings become the text "null"
        // and ints their decimal digits. For example sort_by 0, minage "18", maxage "30" and
        // country null start the string as "01830null". A field added to the search but not added
        // here would let two filters that differ only in that field compare equal.
        return sort_by + minage + maxage + country + state + cityItem + city_lat + city_lon + gps_lat + gps_lon + distance
                + custom_distance + locationType + lastol + keyword + hobby + kinks + lookingfor + m_type + certified_millionaires
                + iscm + photoOnly + photoOnlyTrue + income + livingWithSelectedValue + livingWithExcludedValue + bodyType
                + match_height_min_all + match_height_max_all + religion + ethnicity + personality + role + smoking;
    }
}
