/*
 * Keys a cached array of cities by country and state ids. The cities array takes no part in equals
 * or hashCode, so a set or map keeps one entry per country and state, whatever cities it holds.
 */
package com.norrovel.dating.lib.bean;

import com.norrovel.dating.lib.mustache.MustacheBean;
import java.io.Serializable;

/** The cities loaded once for a country and state; two entries are the same when their country and state are. */
public class CityCacheBean implements Serializable {
    /**
     * Fixed so that serialized copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String countryId;
    private String stateId;
    private MustacheBean[] cities;

    public String getCountryId() {
        return countryId;
    }

    public String getStateId() {
        return stateId;
    }

    public MustacheBean[] getCities() {
        return cities;
    }

    public CityCacheBean(String countryId, String stateId, MustacheBean[] cities) {
        this.countryId = countryId;
        this.stateId = stateId;
        this.cities = cities;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CityCacheBean)) return false;
        CityCacheBean other = (CityCacheBean) o;
        // Objects.equals lets null ids match: two entries with a null stateId and the same
        // countryId are equal.
        return java.util.Objects.equals(countryId, other.countryId) && java.util.Objects.equals(stateId, other.stateId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two ids, so equal entries always get equal hashes.
        return java.util.Objects.hash(countryId, stateId);
    }
}
