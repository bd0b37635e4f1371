/*
 * Crop bounds kept as strings, mapped by Gson from height, width, left and top keys.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CropInfoEntity(
    @SerializedName("height")
    var imageHeight: String = "",
    @SerializedName("width")
    var imageWidth: String = "",
    @SerializedName("left")
    var left: String = "",
    @SerializedName("top")
    var top: String = ""
) : Serializable {
    /**
     * True only when all four values are empty, as in a default instance.
     */
    fun isNotCrop(): Boolean {
        return imageHeight.isEmpty() && imageWidth.isEmpty() && left.isEmpty() && top.isEmpty()
    }
}
