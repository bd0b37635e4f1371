/*
 * Holds one blog picture as an attachment id and URL. Gson maps it from JSON, and it can be
 * Java-serialized.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BlogPictureInfoEntity(
    @SerializedName("attachId")
    var attachId: String = "",
    @SerializedName("url")
    var url: String = ""
) : Serializable {

    companion object {
        /**
         * The fixed serialVersionUID lets earlier serialized instances still deserialize after the
         * class changes.
         */
        private const val serialVersionUID = 1003468030927589567L
    }
}
