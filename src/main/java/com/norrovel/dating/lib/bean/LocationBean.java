/*
 * Holds one location as text: country, state and city names with their short forms and ids, GPS
 * coordinates, a zip code, a separate set of from_* values, city coordinates and a list of
 * CityCacheBean entries. Most getters and setters carry names that differ from the r_-prefixed
 * fields they wrap, so follow the accessor bodies rather than the names. clear() and hashCode()
 * work over the same thirteen scalar fields plus the city cache list. Neither of them touches the
 * four from_* fields. A cleared bean therefore keeps its from_* values and always hashes to 0.
 */
package com.norrovel.dating.lib.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a String except cityCache, so coordinates, ids and zip codes are stored and
 * compared as text, never as numbers.
 */
public class LocationBean implements Serializable {

    /**
     * The r_-prefixed fields are reached through accessors without the prefix; for example
     * getCountry and setCountry read and write r_country.
     */
    private String r_country;
    private String r_country_name;
    private String r_country_short_name;
    /**
     * r_state_id is exposed as getState/setState, while r_state is exposed as
     * getState_name/setState_name, so the two are easy to swap by mistake.
     */
    private String r_state_id;
    /**
     * Read and written through getCity_name/setCity_name near the end of the class, apart from
     * getCity, which reads r_city.
     */
    private String r_city_name;
    private String r_state;
    private String r_state_short_name;
    private String r_city;
    /**
     * gps_lon and gps_lat are reached through getGps_longitude and getGps_latitude; they are kept
     * apart from city_lon and city_lat.
     */
    private String gps_lon;
    private String gps_lat;
    private String r_zip;
    /**
     * The four from_* fields are left untouched by clear() and are not part of hashCode(), so
     * changing them never changes the hash.
     */
    private String from_country;
    private String from_state;
    private String from_city;
    private String from_zip;
    private String city_lon;
    private String city_lat;
    private List<CityCacheBean> cityCache;

    public String getFrom_country() {
        return from_country;
    }

    public void setFrom_country(String from_country) {
        this.from_country = from_country;
    }

    public String getFrom_state() {
        return from_state;
    }

    public void setFrom_state(String from_state) {
        this.from_state = from_state;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getFrom_zip() {
        return from_zip;
    }

    public void setFrom_zip(String from_zip) {
        this.from_zip = from_zip;
    }

    public String getCity_lon() {
        return city_lon;
    }

    public void setCity_lon(String city_lon) {
        this.city_lon = city_lon;
    }

    public String getCity_lat() {
        return city_lat;
    }

    public void setCity_lat(String city_lat) {
        this.city_lat = city_lat;
    }

    public List<CityCacheBean> getCityCache() {
        return cityCache;
    }

    public void setCityCache(List<CityCacheBean> cityCache) {
        this.cityCache = cityCache;
    }

    public String getCountry() {
        return r_country;
    }

    public void setCountry(String r_country) {
        this.r_country = r_country;
    }

    public String getCountry_name() {
        return r_country_name;
    }

    public void setCountry_name(String r_country_name) {
        this.r_country_name = r_country_name;
    }

    public String getCountry_short_name() {
        return r_country_short_name;
    }

    public void setCountry_short_name(String r_country_short_name) {
        this.r_country_short_name = r_country_short_name;
    }

    /**
     * Returns the state id field, not the state name; use getState_name for r_state.
     */
    public String getState() {
        return r_state_id;
    }

    public void setState(String r_state_id) {
        this.r_state_id = r_state_id;
    }

    public String getState_name() {
        return r_state;
    }

    public void setState_name(String r_state) {
        this.r_state = r_state;
    }

    public String getState_short_name() {
        return r_state_short_name;
    }

    public void setState_short_name(String r_state_short_name) {
        this.r_state_short_name = r_state_short_name;
    }

    public String getCity() {
        return r_city;
    }

    public void setCity(String r_city) {
        this.r_city = r_city;
    }

    public String getGps_longitude() {
        return gps_lon;
    }

    public void setGps_longitude(String gps_lon) {
        this.gps_lon = gps_lon;
    }

    public String getGps_latitude() {
        return gps_lat;
    }

    public void setGps_latitude(String gps_lat) {
        this.gps_lat = gps_lat;
    }

    public String getZip_code() {
        return r_zip;
    }

    public void setZip_code(String r_zip) {
        this.r_zip = r_zip;
    }

    public String getCity_name() {
        return r_city_name;
    }

    public void setCity_name(String r_city_name) {
        this.r_city_name = r_city_name;
    }

    /**
     * Nulls every field except from_country, from_state, from_city and from_zip. Afterwards each
     * hashCode term is 0, so hashCode() returns 0 whatever the from_* fields hold.
     */
    public void clear() {
        this.r_country = null;
        this.r_country_name = null;
        this.r_country_short_name = null;
        this.r_state_id = null;
        this.r_state = null;
        this.r_state_short_name = null;
        this.r_city = null;
        this.r_city_name = null;
        this.gps_lon = null;
        this.gps_lat = null;
        this.r_zip = null;
        this.cityCache = null;
        this.city_lat = null;
        this.city_lon = null;
    }

    @Override
    public int hashCode() {
        // Terms are folded as result = 31 * result + term, in field order, with int overflow
        // wrapping silently. Example: only r_zip = "A" gives 65 at the zip step, then 65*31 =
        // 2015, 62465 and 1936415 after the last three zero terms.
        final int prime = 31;
        int result = 0;
        // TextUtils.isEmpty is true for null and for "", so an empty string and null add the same
        // 0 term for each string field.
        result = prime * result + (TextUtils.isEmpty(r_country) ? 0 : r_country.hashCode());
        result = prime * result + (TextUtils.isEmpty(r_country_name) ? 0 : r_country_name.hashCode());
        result = prime * result + (TextUtils.isEmpty(r_country_short_name) ? 0 : r_country_short_name.hashCode());
        result = prime * result + (TextUtils.isEmpty(r_state_id) ? 0 : r_state_id.hashCode());
        result = prime * result + (TextUtils.isEmpty(r_state) ? 0 : r_state.hashCode());
        result = prime * result + (TextUtils.isEmpty(r_state_short_name) ? 0 : r_state_short_name.hashCode());
        result = prime * result + (TextUtils.isEmpty(r_city) ? 0 : r_city.hashCode());
        result = prime * result + (TextUtils.isEmpty(r_city_name) ? 0 : r_city_name.hashCode());
        result = prime * result + (TextUtils.isEmpty(gps_lon) ? 0 : gps_lon.hashCode());
        result = prime * result + (TextUtils.isEmpty(gps_lat) ? 0 : gps_lat.hashCode());
        result = prime * result + (TextUtils.isEmpty(r_zip) ? 0 : r_zip.hashCode());
        // The list uses a null check only, so an empty list adds List.hashCode() of an empty list,
        // which is 1, unlike an empty string, which adds 0.
        result = prime * result + (cityCache == null ? 0 : cityCache.hashCode());
        result = prime * result + (TextUtils.isEmpty(city_lat) ? 0 : city_lat.hashCode());
        result = prime * result + (TextUtils.isEmpty(city_lon) ? 0 : city_lon.hashCode());
        return result;
    }


}
