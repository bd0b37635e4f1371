/*
 * Gson maps the JSON keys "id" and "content" onto key and value.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

data class IcebreakerEntity (
    @SerializedName("id")
    var key: String = "",
    @SerializedName("content")
    var value: String = ""
)
