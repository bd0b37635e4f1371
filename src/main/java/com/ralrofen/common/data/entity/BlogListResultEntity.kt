/*
 * Wraps the blogs listed under the JSON key "results". The property has no default, so code must
 * supply it.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BlogListResultEntity (
        @SerializedName("results")
        var results: List<BlogEntity>
                        ): Serializable
