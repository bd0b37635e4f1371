/*
 * Gson maps the access_token, token_type and expires_in JSON keys onto camel-case fields, and the
 * class is Serializable.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InsLongLivedTokenEntity(
    @SerializedName("access_token")
    var accessToken: String = "",
    @SerializedName("token_type")
    var tokenType: String = "",
    @SerializedName("expires_in")
    var expiresIn: Int = 0
) : Serializable
