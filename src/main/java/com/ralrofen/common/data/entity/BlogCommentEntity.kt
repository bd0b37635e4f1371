/*
 * Maps a blog comment from JSON with Gson, including its text, ids, timestamps, pending text and a
 * nested list of replies with their count, plus two local fields for paging through replies.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so the JVM class gets a no-argument constructor that Gson can use;
 * JSON keys that are absent then keep these defaults instead of ending up null.
 */
data class BlogCommentEntity(
    @SerializedName("content")
    var content: String = "",

    @SerializedName("created")
    var created: Int = 0,

    @SerializedName("commentId")
    var commentId: String = "",

    @SerializedName("membership")
    var membership: Int = 0,

    @SerializedName("blogId")
    var blogId: String = "",

    @SerializedName("contentPending")
    var contentPending: String = "",

    @SerializedName("replies")
    var replies: MutableList<BlogReplyEntity> = mutableListOf(),

    @SerializedName("replyCnt")
    var replyCnt: Int = 0,

    // Local paging state for loading replies; not part of the server payload
    var currentReplyPage: Int = 1,

    var isLoading: Boolean = false

) : BaseUserStatusEntity(), Serializable
