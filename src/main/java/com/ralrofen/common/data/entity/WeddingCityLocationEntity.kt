/*
 * Pairs a state name with its cities, as built by toList.
 */
package com.ralrofen.common.data.entity

data class WeddingCityLocationEntity(
    var stateName: String,
    var cityList: List<CityEntity>
)
