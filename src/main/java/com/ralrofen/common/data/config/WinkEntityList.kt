/*
 * Wraps a list of wink types and an isBinary flag; defaults give an empty, non-null list.
 */
package com.ralrofen.common.data.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WinkEntityList(
    @SerializedName("isBinary")
    var isBinary: Boolean = false,
    @SerializedName("winkTypes")
    var winkTypes: List<WinkEntity> = arrayListOf()
) : Serializable {
}
