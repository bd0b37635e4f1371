/*
 * A read-only, serializable view of one city's name and coordinates. The coordinates are kept as
 * strings, so they must be parsed before any numeric use.
 */
package com.norrovel.dating.lib.bean.usercenter;

import java.io.Serializable;

public class CityWithGPSBean implements Serializable {
    private String city_name;
    private String latitude;
    private String longitude;

    public String getCity_name() {
        return city_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
