/*
 * Serializable category that holds its own mutable list of child categories.
 */
package com.ralrofen.common.data.config

import java.io.Serializable

data class PerfectDataCategoryEntity(
    var category: String = "",
    var children: MutableList<PerfectDataCategoryChildEntity> = mutableListOf(),
    var id: Int = 0
) : Serializable {
    /**
     * The hash includes the children list, so adding, removing or changing a child changes the
     * hash.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + children.hashCode()
        result = 31 * result + id
        return result
    }
}
