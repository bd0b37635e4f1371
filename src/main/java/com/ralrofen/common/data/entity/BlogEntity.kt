/*
 * Holds one blog post as Gson reads it from JSON. Each property is bound to a fixed key by
 * @SerializedName, and nested lists hold picture, comment, voter, tag and poll entities. The class
 * also inherits the fields of BaseUserStatusEntity and is Serializable.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. If Gson
 * builds the object through it, any key missing from the JSON keeps its default: an empty string,
 * an empty list or 0. Note that the key "youtubeurl" maps to youtubeUrl.
 */
data class BlogEntity(
        @SerializedName("picsInfo")
        var picsInfo: List<BlogPictureInfoEntity> = arrayListOf(),
        @SerializedName("comments")
        var comments: List<BlogCommentEntity> = arrayListOf(),
        @SerializedName("isVoted")
        var isVoted: Int = 0,
        @SerializedName("voteCnt")
        var voteCnt: Int = 0,
        @SerializedName("viewsCnt")
        var viewsCnt: Int = 0,
        @SerializedName("voters")
        var voters: List<BlogLikerEntity> = arrayListOf(),
        @SerializedName("membership")
        var membership: String = "",
        @SerializedName("created")
        var created: Int = 0,
        @SerializedName("title")
        var title: String = "",
        @SerializedName("content")
        var content: String = "",
        @SerializedName("blogId")
        var blogId: String = "",
        @SerializedName("commentsCnt")
        var commentsCnt: Int = 0,
        @SerializedName("titlePending")
        var titlePending: String = "",
        @SerializedName("contentPending")
        var contentPending: String = "",
        @SerializedName("hashtag")
        var hashtag: List<TagEntity> = arrayListOf(),
        @SerializedName("pollList")
        var pollList: List<BlogPollEntity> = arrayListOf(),
        @SerializedName("pcUpdate")
        var pcUpdate: Int = 0,
        @SerializedName("youtubeurl")
        var youtubeUrl: String = "",
        @SerializedName("isFollowed")
        var isFollowed: Int = 0) : BaseUserStatusEntity(), Serializable
