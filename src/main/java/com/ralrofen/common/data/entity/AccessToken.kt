/*
 * Holds an access token, a refresh token and a lifetime value, each nullable and filled by Gson
 * from snake_case JSON keys.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AccessToken: Serializable {

    @SerializedName("access_token")
    var accessToken: String? = null

    /**
     * Gson fills this only from the key spelled expried_in; if that key is missing it stays null.
     */
    @SerializedName("expried_in")
    var expired: Int? = null

    @SerializedName("refresh_token")
    var refreshToken: String? = null

    /**
     * Null fields are printed as the text null.
     */
    override fun toString(): String {
        return "AccessToken(accessToken=$accessToken, expired=$expired, refreshToken=$refreshToken)"
    }

}
