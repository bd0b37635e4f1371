/*
 * Holds three integer reaction fields; two carry Gson names equal to their own.
 */
package com.ralrofen.message.entity

import com.google.gson.annotations.SerializedName

data class ReactionInfo(
    var cnt:Int = 0,
    @SerializedName("reacted")
    var reacted:Int = 0,
    @SerializedName("type")
    var type:Int = 0
)
