/*
 * Postal address with coordinates, mapped from JSON keys, where every field is a non-null String
 * with no default.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass all eight values, and latitude and longitude must be parsed before any
 * numeric use.
 */
data class Address(
    @SerializedName("city")
    val city: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("latitude")
    val latitude: String,
    @SerializedName("longitude")
    val longitude: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("state_abbr")
    val stateAbbr: String,
    @SerializedName("street")
    val street: String,
    @SerializedName("zip")
    val zip: String
)
