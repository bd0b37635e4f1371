/*
 * Records one voter on a blog: the blog id, a created value and the inherited BaseUserStatusEntity
 * fields.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BlogLikerEntity(
        var blogId:String = "",
        @SerializedName("created")
        var created: Int = 0) : BaseUserStatusEntity(), Serializable {
    companion object {
        /**
         * Fixes the Java serialization version id for this class.
         */
        private const val serialVersionUID = 1003429430927589566L
    }
}
