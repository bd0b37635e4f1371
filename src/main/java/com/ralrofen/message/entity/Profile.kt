/*
 * Holds a user profile as a Java Serializable data class whose every field has a default value, so
 * Gson can fill it from JSON.
 */
package com.ralrofen.message.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Profile(
    var about: String = "",
    var userId: String = "",
    var username: String = "",
    var age: Int = 0,
    var gender: Int = 0,
    var member: Int = 0,
    var online: Int = 0,
    @SerializedName(value = "avatarUrl", alternate = ["avatar"])
    var avatar: String = "",
    var avatarId: String = "",
    var avatarPending: String = "",
    var thumbUrl: String = "",
    var hidden: String = "",
    var likedMe: Int = 0,
    var hiddenGender: Int = -1,
    var disability: Int = 0,
    var blockedMe: String = "",
    var isOnline: String = "",
    var iCanSeePhoto: Int? = -1
) : Serializable {
    companion object {
        /**
         * A fixed id keeps streams written earlier readable after the class changes.
         */
        private const val serialVersionUID = 4003468030927589562L
    }
}
