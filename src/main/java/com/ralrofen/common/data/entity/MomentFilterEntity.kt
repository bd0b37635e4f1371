/*
 * Wraps a single FilterSortTypeEntity, which defaults to a new instance, in a Serializable holder.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class MomentFilterEntity(
    var sortTypeEntity: FilterSortTypeEntity = FilterSortTypeEntity()
) : Serializable
