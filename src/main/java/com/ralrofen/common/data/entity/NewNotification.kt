/*
 * Wraps a notification total, read by Gson from JSON key "total" as a string.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NewNotification(
    @SerializedName("total")
    var total: String = ""
): Serializable
