/*
 * Serializable block reason whose id is read from the JSON field reason_id, with a checked flag
 * for selection.
 */
package com.ralrofen.common.data.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class BlockReasonsEntity(
    var reason: String = "",
    @SerializedName("reason_id") var id: String = "",
    var checked: Boolean = false,
):Serializable
