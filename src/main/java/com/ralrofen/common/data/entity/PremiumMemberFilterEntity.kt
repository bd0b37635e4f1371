/*
 * Serializable data class pairing an integer gender with a sort-type entity; both have defaults.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class PremiumMemberFilterEntity(
    var gender: Int = 0,
    var sortTypeEntity: FilterSortTypeEntity = FilterSortTypeEntity()
) : Serializable {

    /**
     * Overrides the generated toString, so gender prints in single quotes, for example gender='1'.
     */
    override fun toString(): String {
        return "PremiumMemberFilterEntity(gender='$gender', sortTypeEntity=$sortTypeEntity)"
    }
}
