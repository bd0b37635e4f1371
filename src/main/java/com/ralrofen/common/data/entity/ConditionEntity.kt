/*
 * Wraps a FilterEntity as the search condition in an immutable holder.
 */
package com.ralrofen.common.data.entity

data class ConditionEntity(
    val searchCondition: FilterEntity
)
