/*
 * Serializable report group built from JSON descr, id and items, where items holds the group's
 * options.
 */
package com.ralrofen.common.data.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReportListEntity(
    @SerializedName("descr")var descr: String = "",
    @SerializedName("id")var id: String = "",
    @SerializedName("items")var items: MutableList<ReportItemEntity> = mutableListOf(),
):Serializable
