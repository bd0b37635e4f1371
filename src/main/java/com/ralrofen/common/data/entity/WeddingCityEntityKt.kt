/*
 * Turns a WeddingCityEntity into city groups per state, in stateList order. The city JSON is first
 * parsed into a map from each key to its CityEntity list. Each state then looks up its cities by
 * stateId.
 */
@file:JvmName("WeddingCityEntityKt")

package com.ralrofen.common.data.entity

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun WeddingCityEntity.toList(): List<WeddingCityLocationEntity> {
    val list = arrayListOf<WeddingCityLocationEntity>()
    val cityMap = cityList.jsonObjectToCityMap()
    stateList.forEach { entity: StateEntity ->
        val cities = cityMap[entity.stateId]
        // A state with no matching key, or with an empty array, is left out.
        if (!cities.isNullOrEmpty()) {
            list.add(WeddingCityLocationEntity(entity.stateName, cities))
        }
    }
    return list
}

private fun JsonObject.jsonObjectToCityMap(): Map<String, List<CityEntity>> {
    val asMap = HashMap<String, List<CityEntity>>()

    for (entry in entrySet()) {
        val key = entry.key
        // Each value must be a JsonArray of JsonObjects; any other shape throws a
        // ClassCastException here or at the cast below.
        val valueArray = entry.value as JsonArray
        val cityEntities = ArrayList<CityEntity>()
        for (i in 0 until valueArray.size()) {
            val value = valueArray.get(i) as JsonObject
            val cityEntity: CityEntity = Gson().fromJson(value.toString(), CityEntity::class.java)
            cityEntities.add(cityEntity)
        }
        asMap[key] = cityEntities
    }

    return asMap
}
