package com.ralrofen.common.data.entity

import java.io.Serializable

open class LocationEntity(
    var countryId: String = "",
    var country: String = "",
    var countAbbr: String = "",
    var countCode: String? = "",
    var stateId: String = "",
    var state: String = "",
    var stateAbbr: String? = "",
    var cityId: String = "",
    var city: String = "",
    var curAddress: String = "",
) : Serializable {

    /** The known parts, smallest first: "City, State, Country". */
    fun toDotAddress(): String = listOf(city, state, country).filter { it.isNotEmpty() }.joinToString(", ")

    /** Whether any part of the place is known. */
    fun isNotEmpty(): Boolean = toDotAddress().isNotEmpty()

    fun isEmpty(): Boolean = !isNotEmpty()
}
