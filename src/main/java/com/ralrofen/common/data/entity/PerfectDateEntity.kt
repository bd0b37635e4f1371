/*
 * Serializable record of a perfect-date entry: a category, plus content and place, each paired
 * with a pending field. It also holds the country, state and city ids, names and codes. Every
 * field defaults to empty or zero.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class PerfectDateEntity(
    var categoryId: Int = 0,
    var category: String = "",
    var content: String = "",
    var contentPending: String = "",
    var place: String = "",
    var placePending: String = "",
    var countryId: String = "",
    var countryName: String = "",
    var countryCode: String = "",
    var countryAbbr: String = "",
    var stateId: String = "",
    var stateName: String = "",
    var stateAbbr: String = "",
    var cityId: String = "",
    var cityName: String = "",
) : Serializable
