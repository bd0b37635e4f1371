/*
 * Holds a single sort-type setting, which starts as a fresh FilterSortTypeEntity.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class BlogFilterEntity(var sortTypeEntity: FilterSortTypeEntity = FilterSortTypeEntity())
    : Serializable
