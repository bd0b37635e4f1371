/*
 * Immutable record that Gson fills from JSON, each field read from the key named in its
 * @SerializedName, carrying an address, description, id, official link, phone, price range, rating
 * and review count.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

data class WeddingEntity(
    @SerializedName("address")
    val address: Address,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("offical_url")
    val officalUrl: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("price_range")
    val priceRange: String,
    @SerializedName("rating")
    val rating: Int,
    @SerializedName("review_count")
    val reviewCount: Int,
    @SerializedName("subject")
    val subject: String
)
