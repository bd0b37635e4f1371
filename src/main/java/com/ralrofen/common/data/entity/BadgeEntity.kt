/*
 * Holds integer counters that Gson reads from JSON, each under its @SerializedName key, plus an
 * unannotated observeType string that Gson maps by its own property name; the class is Java
 * Serializable, so it can also be written as a whole with object streams.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use, which leaves absent keys at 0 or the empty string. Some properties differ from their keys,
 * such as likedMeWithoutMatched being read from newLikedMeWithoutMatched, so renaming a property
 * is safe but changing its key breaks parsing.
 */
data class BadgeEntity(
    @SerializedName("accessedMyPriAlbum") var accessedMyPriAlbum: Int = 0,
    @SerializedName("accessedPriAlbum") var accessedPriAlbum: Int = 0,
    @SerializedName("likedMe") var likedMe: Int = 0,
    @SerializedName("matched") var matched: Int = 0,
    @SerializedName("newAccessedPriAlbum") var newAccessedPriAlbum: Int = 0,
    @SerializedName("newLikedMe") var newLikedMe: Int = 0,
    @SerializedName("newMatched") var newMatched: Int = 0,
    @SerializedName("newRequestedPhoto") var newRequestedPhoto: Int = 0,
    @SerializedName("newRequestedPriAlbum") var newRequestedPriAlbum: Int = 0,
    @SerializedName("newVisitedMe") var newVisitedMe: Int = 0,
    @SerializedName("newWinkedMe") var newWinkedMe: Int = 0,
    @SerializedName("requestedPriAlbum") var requestedPriAlbum: Int = 0,
    @SerializedName("visitedMe") var visitedMe: Int = 0,
    @SerializedName("newMessage") var newMessage: Int = 0,
    @SerializedName("winkedMe") var winkedMe: Int = 0,
    @SerializedName("iLikedCntWithoutMatched") var iLikedCntWithoutMatched: Int = 0,
    @SerializedName("newLikedMeWithoutMatched") var likedMeWithoutMatched: Int = 0,
    @SerializedName("newMatchedWithoutChatted") var matchedWithoutChatted: Int = 0,
    @SerializedName("MatchedWithoutChattedTotal") var MatchedWithoutChattedTotal: Int = 0,
    @SerializedName("newSiteNotificationCount") var newSiteNotificationCount: Int = 0,
    @SerializedName("newBlogCount") var newBlogCount: Int = 0,
    var observeType: String = ""
) : Serializable
