/*
 * Holds one poll option of a blog as Gson-mapped fields. Every constructor parameter has a
 * default, so JSON keys that are missing leave those defaults.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * It is a plain class rather than a data class, so equality is by reference, and it declares no
 * serialVersionUID.
 */
class BlogPollEntity(
    @SerializedName("blogId")
    var blogId: String = "",

    @SerializedName("cnt")
    var cnt: Int = 0,

    @SerializedName("descr")
    var descr: String = "",

    @SerializedName("optionId")
    var optionId: Int = 0,

    @SerializedName("polled")
    var polled: Int = 0,

    @SerializedName("rorder")
    var rorder: Int = 0
) : Serializable
