/*
 * Holds a mutable, Serializable filter made of a gender code and a sort type.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class CertifiedFilterEntity(
    var gender: Int = 0,

    var sortTypeEntity: FilterSortTypeEntity = FilterSortTypeEntity()
) : Serializable {
    /**
     * Replaces the generated toString and puts the gender number in quotes.
     */
    override fun toString(): String {
        return "CertifiedFilterEntity(gender='$gender', sortTypeEntity=$sortTypeEntity)"
    }
}
