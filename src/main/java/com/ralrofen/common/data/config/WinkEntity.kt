/*
 * Holds one wink type entry that Gson fills from the JSON keys named in SerializedName, with every
 * field defaulted.
 */
package com.ralrofen.common.data.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WinkEntity(

    @SerializedName("descr")
    var descr: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("isCustomType")
    var isCustomType: Int = 0
) : Serializable {
}
