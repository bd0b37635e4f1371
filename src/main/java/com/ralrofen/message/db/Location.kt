package com.ralrofen.message.db

import java.io.Serializable

/**
 * A member's place as the message tables keep it.
 */
data class Location(
    var city: String = "",
    var cityId: String = "",
    var country: String = "",
    var countryId: String = "",
    var state: String = "",
    var stateId: String = ""
) : Serializable
