package com.ralrofen.common.data.entity

/**
 * Both fields default to empty strings, so no constructor arguments are required.
 */
data class CityEntity(
    /**city id*/
    var cityId: String = "",
    /**city name*/
    var cityName: String = ""
)
