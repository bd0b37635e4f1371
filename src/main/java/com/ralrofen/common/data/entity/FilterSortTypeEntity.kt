/*
 * Serializable mutable key and value option with a needGold flag, all defaulted.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

class FilterSortTypeEntity(
    var key: String = "",
    var value: String = "",
    var needGold: Boolean = false
) : Serializable {
    /**
     * Leaves out needGold, so printed output shows only key and value.
     */
    override fun toString(): String {
        return "FilterSortTypeEntity(key='$key', value='$value')"
    }
}
