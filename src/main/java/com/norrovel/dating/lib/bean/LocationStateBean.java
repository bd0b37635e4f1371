/*
 * Carries a zip-code lookup result as plain string fields on top of BaseBean's reply fields. Each
 * field has a matching getter and setter that store values as given.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/** Where a zip code lies (check_zip_code): state short name, state name, state id and city. */
public class LocationStateBean extends BaseBean implements Serializable {
    private String zip_code;
    private String city;
    private String state;
    private String state2;
    /**
     * state_id is held as a string, so a caller comparing it as a number must parse it first.
     */
    private String state_id;

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState2() {
        return state2;
    }

    public void setState2(String state2) {
        this.state2 = state2;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }
}
