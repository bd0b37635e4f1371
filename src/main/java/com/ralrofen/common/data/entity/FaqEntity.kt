/*
 * Holds one question and answer pair, read by Gson from the short keys q and a.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

data class FaqEntity constructor(
    @SerializedName("q")
    var question: String = "", //question

    @SerializedName("a")
    var answer: String = "" //answer

)
