/*
 * Holds a reply's content, history id, recipient username and type id, mapped by Gson from
 * snake_case JSON keys.
 */
package com.ralrofen.message.entity

import com.google.gson.annotations.SerializedName

data class ReplyInfo(
    @SerializedName("content")
    var replyContent: String = "",
    @SerializedName("history_id")
    var history_id: String = "",
    @SerializedName("to_username")
    var to_username: String = "",
    @SerializedName("type_id")
    var replyTypeId: String = ""
)
