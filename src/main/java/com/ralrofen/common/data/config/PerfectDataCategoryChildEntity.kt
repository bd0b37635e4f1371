/*
 * Serializable child category that carries its parent's id in pid and a selection flag.
 */
package com.ralrofen.common.data.config

import java.io.Serializable

data class PerfectDataCategoryChildEntity(
    var category: String = "",
    var id: Int = 0,
    var pid: Int = 0,
    var isSelected: Boolean = false,
):Serializable
{

    // Hashes the same four constructor properties that the data class compares in equals, so equal
    // entries always hash alike.
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + id
        result = 31 * result + pid
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }
}
