/*
 * Holds cities as JSON keyed by state id, plus a state list.
 */
package com.ralrofen.common.data.entity

import com.google.gson.JsonObject

data class WeddingCityEntity(
    val cityList: JsonObject,
    val stateList: List<StateEntity>
)
